/*
 * Offers ways to spread a photo and the app. The received photo URI can be sent with the received
 * "subtitle" text through a share chooser, and the app's short store link can be sent as plain
 * text. The screen can also open a fan page or the store listing. Connectivity is checked on start
 * and before either page is opened; without a usable network a prepared dialog is shown that can
 * jump to Wi-Fi settings. The back button just finishes, returning to the previous screen.
 */
package com.lorvono.taiwandramacamera;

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
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SpreadActivity extends FragmentActivity {
	private LinearLayout spread_facebook_fans, spread_googleplay, spread_share,
			spread_shareAPP;
	private ImageView spread_icon_facebook_like;
	private Uri path;
	/**
	 * message takes the "subtitle" extra in onCreate; the market: link opens a store app, and the
	 * https store URL is the fallback when no app handles that scheme.
	 */
	private String message = "", message_fb_uploadphoto = "",
			fans_url = "https://fans.example/studio-page",
			googleplay_url = "https://play.google.com/store/apps/details?id=com.lorvono.taiwandramacamera",
			googleplay_shorturl = "https://short.example/app",
			market_url = "market://details?id=com.lorvono.taiwandramacamera";

	private ImageView btn_back;

	LayoutInflater inflater;
	private AlertDialog alertDialog;
	View v_fb_uploadphoto, v_fb_post;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The launching intent must carry extras with "subtitle"; getExtras() is null otherwise
		// and this line throws.
		message = this.getIntent().getExtras().getString("subtitle");

		path = this.getIntent().getData();
		setContentView(R.layout.activity_spread);

		findViews();
		setListeners();


		// alertDialog is created in findViews, so that call must come before this check.
		if (!haveInternet()) {
			alertDialog.show();
		}
	}

	private void findViews() {
		btn_back = findViewById(R.id.btn_back);
		inflater = LayoutInflater.from(this);
		v_fb_uploadphoto = inflater.inflate(
				R.layout.dialog_fb_uploadphoto, null);

		v_fb_post = inflater.inflate(R.layout.dialog_fb_post, null);

		spread_icon_facebook_like = findViewById(R.id.spread_icon_facebook_like);
		spread_facebook_fans = findViewById(R.id.spread_facebook_fans);
		spread_share = findViewById(R.id.spread_share);
		spread_shareAPP = findViewById(R.id.spread_shareAPP);
		// Built once here and reused by onCreate and both page-opening listeners.
		alertDialog = getAlertDialog("無法連接到網路",
				"請確定網路的連線品質，或選擇附近可用的WiFi進行連線。");
		spread_googleplay = findViewById(R.id.spread_googleplay);
	}

	private void setListeners() {
		spread_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// The photo goes as EXTRA_STREAM and the subtitle as EXTRA_TEXT, so receivers that
				// take both get the picture with its caption.
				shareIntent.putExtra(Intent.EXTRA_STREAM, path);
				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				shareIntent
						.putExtra(Intent.EXTRA_TEXT, message);
				startActivity(Intent.createChooser(shareIntent, "分享你的照片"));
			}

		});
		spread_shareAPP.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				// Shares only the short store link as text, with no image attached.
				shareIntent.putExtra(Intent.EXTRA_TEXT, googleplay_shorturl);
				startActivity(Intent.createChooser(shareIntent, "分享鄉土劇相機APP"));
			}

		});
		btn_back.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the gesture so ACTION_UP arrives; the pressed image
				// shows while held and finish() runs on release.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btn_back.setImageResource(R.drawable.btn_back_press);
					break;
				case MotionEvent.ACTION_UP:
					btn_back.setImageResource(R.drawable.btn_back);
					finish();
					break;

				default:

					break;
				}
				return true;
			}

		});
		// Built once and reused on every click.
		final Intent ie_fans = new Intent(Intent.ACTION_VIEW,
				Uri.parse(fans_url));
		spread_facebook_fans.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (haveInternet()) {
					startActivity(ie_fans);
				} else {
					alertDialog.show();
				}

			}

		});

		// The market: link needs an installed app that handles that scheme; without one the
		// store's web page opens.
		final Intent ie_googleplay = new Intent(Intent.ACTION_VIEW,
				Uri.parse(market_url));
		spread_googleplay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (haveInternet()) {
					try {
						startActivity(ie_googleplay);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googleplay_url)));
					}
				} else {
					alertDialog.show();
				}
			}

		});

	}

	private boolean haveInternet() {
		// Yields true only when an active network exists and reports both connected and available;
		// a null NetworkInfo gives false.
		boolean result = false;

		ConnectivityManager connManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			result = false;
		} else {
			if (!info.isAvailable()) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	private AlertDialog getAlertDialog(String title, String dialogMessage) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);

		alertDialogBuilder.setMessage(dialogMessage);

		// AlertDialog buttons dismiss the dialog after their listener runs, so this empty listener
		// just closes it.
		alertDialogBuilder.setPositiveButton("瞭解", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		alertDialogBuilder.setNegativeButton("設訂WiFi網路",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system Wi-Fi settings so the user can connect and then come
						// back.
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

					}
				});
		return alertDialogBuilder.create();
	}
}
