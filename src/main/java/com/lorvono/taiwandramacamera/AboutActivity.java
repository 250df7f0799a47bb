/*
 * A full-screen page with a banner ad and an image button: pressing the button swaps in its
 * pressed picture, and lifting the finger restores it and closes the activity.
 */
package com.lorvono.taiwandramacamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/** Shows the about text; btn_back closes it. */
public class AboutActivity extends Activity {

	ImageView btn_back;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-bar feature must be requested before setContentView, which is why it comes
		// first; requesting it after the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_about);

		btn_back = findViewById(R.id.btn_back);
		adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

		btn_back.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btn_back.setImageResource(R.drawable.btn_back_press);
					break;
				case MotionEvent.ACTION_UP:
					btn_back.setImageResource(R.drawable.btn_back);
					finish();
					break;
				}
				// Returning true also for ACTION_DOWN keeps the gesture with this listener, so the
				// ACTION_UP that finishes the activity reaches it.
				return true;
			}
		});
	}
}
