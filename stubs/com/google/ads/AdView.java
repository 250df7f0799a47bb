/*
 * Stand-in for the ad service's AdView: a plain empty view that inflates from a layout.
 * The real ad service is not rebuilt here; loadAd accepts the request and shows nothing.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads nothing: there is no ad server behind this stand-in. */
	public void loadAd(AdRequest request) {
	}
}
