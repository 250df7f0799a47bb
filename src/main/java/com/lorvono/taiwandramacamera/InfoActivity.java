/*
 * Shows an info screen with a back button and two links, one to this app's store listing and one
 * to a fan page. findViews builds a single no-network dialog and loads the ad, and setListeners
 * wires the links. Each link click first asks haveInternet; a view intent is started only when it
 * reports a usable network, and otherwise the shared dialog is shown. The dialog can send the user
 * to the system Wi-Fi settings.
 */
package com.lorvono.taiwandramacamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class InfoActivity extends Activity {

	
	ImageView btn_back;
	private LinearLayout info_googleplay;
	private LinearLayout info_facebook_fans;
	private AdView adView;
	private AlertDialog alertDialog;
	/**
	 * The market: URI needs a store app to handle it; googleplay_url is the web page used when no
	 * app does.
	 */
	private String market_url="market://details?id=com.lorvono.taiwandramacamera";
	private String googleplay_url="https://play.google.com/store/apps/details?id=com.lorvono.taiwandramacamera";
	private String fans_url="https://www.facebook.com/ExampleFanPage";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); //去除title
		setContentView(R.layout.activity_info);
		
		findViews();
		setListeners();
	}
	private void findViews(){
		// Built once here and reused by both link handlers, since show can be called again after
		// each dismissal.
		alertDialog=getAlertDialog("無法連接到網路","請確定網路的連線品質，或選擇附近可用的WiFi進行連線。");
		btn_back = findViewById(R.id.btn_back);
		
		adView = this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		
		info_googleplay = findViewById(R.id.info_googleplay);
		info_facebook_fans = findViewById(R.id.info_facebook_fans);
	}
	
	private void setListeners(){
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
	
	//===== Intent設定 =====		
		Intent ie_googleplay=new Intent(Intent.ACTION_VIEW,Uri.parse(market_url));
		// Each click checks connectivity again. The view intent, built once above, is started only
		// when a network is up; otherwise the dialog is shown instead. Without an app for market:
		// links the store's web page opens.
		info_googleplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(haveInternet()){
					try {
						InfoActivity.this.startActivity(ie_googleplay);
					} catch (ActivityNotFoundException e) {
						InfoActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(googleplay_url)));
					}
				}else{
					alertDialog.show();
				}
				
			}
			
		});
		Intent ie_fans=new Intent(Intent.ACTION_VIEW,Uri.parse(fans_url));
		info_facebook_fans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(haveInternet()){
					InfoActivity.this.startActivity(ie_fans);
				}else{
					alertDialog.show();
				}
				
			}
			
		});
		
	}

	/**
	 * Returns true only when there is an active network that reports both connected and available;
	 * anything else counts as offline.
	 */
	private boolean haveInternet(){
    	ConnectivityManager connManager = 
    			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo info = connManager.getActiveNetworkInfo();
    	// The null check must come first, because getActiveNetworkInfo returns null when there is
    	// no default network.
    	if(info == null || !info.isConnected()){
    		return false;
    	}else{
    		if(!info.isAvailable()){
    			return false;
    		}
    	}
    	return true;
    }
	// 自訂警告訊息	
	private AlertDialog getAlertDialog(String dialogTitle, String dialogMessage){
		//產生一個Builder物件
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		//設定Dialog的標題
		builder.setTitle(dialogTitle);
		//設定Dialog的內容
		builder.setMessage(dialogMessage);
		//設定Positive按鈕資料
		builder.setPositiveButton("瞭解", new DialogInterface.OnClickListener(){

			// The dialog dismisses itself after any button press, so this button only closes it.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
			
		});
		//設定Negative按鈕資料
		builder.setNegativeButton("設訂WiFi網路", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the system Wi-Fi settings screen and the dialog closes; nothing retries
				// the link, so the user must tap it again after connecting.
				Intent goWifiSetting=new Intent(Settings.ACTION_WIFI_SETTINGS);
				InfoActivity.this.startActivity(goWifiSetting);
			}
		});
		
		// create returns a dialog that is not yet shown; the click handlers call show.
		return builder.create();
	}	
	
}
