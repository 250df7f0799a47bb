package com.lorvono.taiwandramacamera;

import android.app.Application;

/**
 * Holds the subtitle text, its index, and the chosen color and style in memory for the whole app
 * process, with defaults set in onCreate before any activity starts; screens read and write them
 * through the getters and setters.
 */
public class MyApplicationActivity extends Application{

	private String SUBTITLE;
	private int COLOR, STYLE, SUBTITLE_INDEX;
	
	@Override
	public void onCreate() {
		COLOR = 1;
		STYLE = 1;
		SUBTITLE = "";
		SUBTITLE_INDEX = 1;
		super.onCreate();
	}
	
	
	
	public String getSubtitle() {
		return SUBTITLE;
	}

	public void setSubtitle(String subtitle) {
		this.SUBTITLE = subtitle;
	}

	public int getSubtitleIndex() {
		return SUBTITLE_INDEX;
	}



	public void setSubtitleIndex(int subtitle_index) {
		this.SUBTITLE_INDEX = subtitle_index;
	}



	public int getColor() {
		return COLOR;
	}
	
	
	public void setColor(int color) {
		this.COLOR = color;
	}
	
	public int getStyle() {
		return STYLE;
	}
	
	public void setStyle(int style) {
		this.STYLE = style;
	}
	
	
	
}
