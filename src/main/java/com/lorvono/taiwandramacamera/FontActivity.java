/*
 * Lets the user pick one of three text styles and one of four text colors, each shown as a stacked
 * row whose background marks the current choice. onCreate reads both choices from the shared
 * application object, binds the views, attaches touch handlers and paints the first highlight.
 * Each release on a row sets the matching field, then setFontStyle or setFontColor writes that
 * number back to the application object and redraws the row backgrounds, so the application object
 * always holds the latest pick. The back button swaps its image while held and closes the screen
 * on release.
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
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class FontActivity extends Activity{

	ImageView btn_back;
	private LinearLayout font_style_1, font_style_2, font_style_3, font_color_1,font_color_2, font_color_3, font_color_4;
	private AdView adView;
	/**
	 * Current selections, counted from 1: style runs 1 to 3 and color runs 1 to 4, and both mirror
	 * the values stored in the application object.
	 */
	private int font_style, font_color;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// has been added; the flags then also hide the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); //去除title
		
		setContentView(R.layout.activity_font);
		
		// getApplicationContext returns the Application instance, so the manifest must declare
		// MyApplicationActivity as the application class or this cast throws ClassCastException.
		MyApplicationActivity MyApplication = (MyApplicationActivity)getApplicationContext();
		font_style = MyApplication.getStyle();
		font_color = MyApplication.getColor();
			
		// findViews has to come first because the listener and highlight calls dereference the
		// view fields it fills; the two set calls also write the values just read back unchanged.
		findViews();
		setListeners();
		setFontColor();
		setFontStyle();
	}
	

	private void findViews(){
		btn_back = findViewById(R.id.btn_back);
		font_style_1 = findViewById(R.id.font_style_1);
		font_style_2 = findViewById(R.id.font_style_2);
		font_style_3 = findViewById(R.id.font_style_3);
		font_color_1 = findViewById(R.id.font_color_1);
		font_color_2 = findViewById(R.id.font_color_2);
		font_color_3 = findViewById(R.id.font_color_3);
		font_color_4 = findViewById(R.id.font_color_4);
		
		adView = this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

	}
	
	private void setListeners(){
		
		// ACTION_DOWN shows the pressed image and ACTION_UP restores it and finishes; returning
		// true consumes the gesture so the later events of the same touch reach this listener.
		btn_back.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					btn_back.setImageResource(R.drawable.btn_back_press);
					break;
				case MotionEvent.ACTION_UP:
					btn_back.setImageResource(R.drawable.btn_back);
					finish();
					break;
				}
				return true;
			}
		});
		
		// Only ACTION_UP changes the choice; returning true on ACTION_DOWN keeps the rest of the
		// gesture coming here, so the release is handled even if the finger slid off the row. The
		// other six row handlers follow the same pattern, each with its own number.
		font_style_1.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					font_style = 1;
					setFontStyle();
					break;
				}
				return true;
			}
		});
		
		font_style_2.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					font_style = 2;
					setFontStyle();
					break;
				}
				return true;
			}
		});
	
		font_style_3.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					font_style = 3;
					setFontStyle();
					break;
				}
				return true;
			}
		});

		font_color_1.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					font_color = 1;
					setFontColor();
					break;
				}
				return true;
			}
		});
		
		font_color_2.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					font_color = 2;
					setFontColor();
					break;
				}
				return true;
			}
		});
		
		font_color_3.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					font_color = 3;
					setFontColor();
					break;
				}
				return true;
			}
		});
		
		font_color_4.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					font_color = 4;
					setFontColor();
					break;
				}
				return true;
			}
		});
		
	}

	/**
	 * Stores font_style first, so even a value outside 1 to 3 is saved as is, then gives exactly
	 * one row the _press background. The up, md and dn shapes go to the first, middle and last
	 * rows; for example, font_style 2 gives up, md_press and dn.
	 */
	private void setFontStyle() {
		
		MyApplicationActivity MyApplication = (MyApplicationActivity)getApplicationContext();
		MyApplication.setStyle(font_style);
		
		
		switch (font_style) {
		case 1:	
			
			font_style_1.setBackgroundResource(R.drawable.selector_setting_click_up_shape_press);
			font_style_2.setBackgroundResource(R.drawable.selector_setting_click_md_shape);
			font_style_3.setBackgroundResource(R.drawable.selector_setting_click_dn_shape);
			break;
		
		case 2:
			
			font_style_1.setBackgroundResource(R.drawable.selector_setting_click_up_shape);
			font_style_2.setBackgroundResource(R.drawable.selector_setting_click_md_shape_press);
			font_style_3.setBackgroundResource(R.drawable.selector_setting_click_dn_shape);
			break;
			
		case 3:
			font_style_1.setBackgroundResource(R.drawable.selector_setting_click_up_shape);
			font_style_2.setBackgroundResource(R.drawable.selector_setting_click_md_shape);
			font_style_3.setBackgroundResource(R.drawable.selector_setting_click_dn_shape_press);
			break;
			
		// Any unknown style is drawn like style 1, while the stored value keeps the unknown
		// number.
		default:
			font_style_1.setBackgroundResource(R.drawable.selector_setting_click_up_shape_press);
			font_style_2.setBackgroundResource(R.drawable.selector_setting_click_md_shape);
			font_style_3.setBackgroundResource(R.drawable.selector_setting_click_dn_shape);
			break;
		}
		
	}
	
	/**
	 * Same scheme for four rows, where rows two and three both use the md shape, so font_color 3
	 * yields up, md, md_press and dn; values outside 1 to 4 fall to the default and highlight row
	 * one.
	 */
	private void setFontColor() {
		MyApplicationActivity MyApplication = (MyApplicationActivity)getApplicationContext();
		MyApplication.setColor(font_color);
		
		switch (font_color) {
		case 1:	
			
			font_color_1.setBackgroundResource(R.drawable.selector_setting_click_up_shape_press);
			font_color_2.setBackgroundResource(R.drawable.selector_setting_click_md_shape);
			font_color_3.setBackgroundResource(R.drawable.selector_setting_click_md_shape);
			font_color_4.setBackgroundResource(R.drawable.selector_setting_click_dn_shape);
			break;
		
		case 2:
			font_color_1.setBackgroundResource(R.drawable.selector_setting_click_up_shape);
			font_color_2.setBackgroundResource(R.drawable.selector_setting_click_md_shape_press);
			font_color_3.setBackgroundResource(R.drawable.selector_setting_click_md_shape);
			font_color_4.setBackgroundResource(R.drawable.selector_setting_click_dn_shape);
			break;
			
		case 3:
			font_color_1.setBackgroundResource(R.drawable.selector_setting_click_up_shape);
			font_color_2.setBackgroundResource(R.drawable.selector_setting_click_md_shape);
			font_color_3.setBackgroundResource(R.drawable.selector_setting_click_md_shape_press);
			font_color_4.setBackgroundResource(R.drawable.selector_setting_click_dn_shape);
			break;
			
		case 4:
			font_color_1.setBackgroundResource(R.drawable.selector_setting_click_up_shape);
			font_color_2.setBackgroundResource(R.drawable.selector_setting_click_md_shape);
			font_color_3.setBackgroundResource(R.drawable.selector_setting_click_md_shape);
			font_color_4.setBackgroundResource(R.drawable.selector_setting_click_dn_shape_press);
			break;
			
		default:
			font_color_1.setBackgroundResource(R.drawable.selector_setting_click_up_shape_press);
			font_color_2.setBackgroundResource(R.drawable.selector_setting_click_md_shape);
			font_color_3.setBackgroundResource(R.drawable.selector_setting_click_md_shape);
			font_color_4.setBackgroundResource(R.drawable.selector_setting_click_dn_shape);
			break;
		}
		
	}
	
}
