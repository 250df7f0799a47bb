/*
 * Shows a finished photo and lets the user take or pick a new one, pass the shown photo on to the
 * sharing screen, or open the about screen. A new photo moves through a chain of activity results.
 * The camera or gallery writes into one fixed temp.jpg URI, a captured shot is then cropped to 4:3
 * in place, and the result is handed to MainActivity with an "activity" extra of 2. The photo URI
 * and "subtitle" extra this screen receives are forwarded to SpreadActivity. Back must be pressed
 * twice within 2.5 seconds to reach FrontActivity, tracked by a counter that a timer task resets.
 */
package com.lorvono.taiwandramacamera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ShareActivity extends FragmentActivity {
	/**
	 * Request codes that onActivityResult switches on; each launch passes one so the returning
	 * result can be told apart.
	 */
	private static final int TAKE_BIG_PICTURE = 1;
	private static final int CROP_BIG_PICTURE = 2;
	private static final int CHOOSE_BIG_PICTURE = 3;
	/**
	 * Built from IMAGE_FILE_LOCATION in findViews; the same URI is the camera's output, the crop's
	 * input and output, and the gallery's output target.
	 */
	private Uri imageUri;
	private ImageView btn_re_choosepic, btn_re_takepic, btn_post_pic, btn_about,
			iv_final_photo;
	/**
	 * Back-press state: 0 means no recent press, 2 means one press is pending and the next one
	 * leaves; the timer task puts it back to 0.
	 */
	private int backclicknumber = 0;
	private String IMAGE_FILE_LOCATION = "";
	/**
	 * The photo URI this activity was started with; shown in iv_final_photo and passed on to
	 * SpreadActivity.
	 */
	private Uri path;
	/**
	 * The crop box is 4:3, and the 600 by 450 output keeps that ratio (600 / 4 = 150 = 450 / 3),
	 * so the cropped picture is scaled without distortion.
	 */
	private static final int ASPECT_X = 4;
	private static final int ASPECT_Y = 3;
	private static final int OUTPUT_X = 600;
	private static final int OUTPUT_Y = 450;
	/**
	 * Each touch handler and the back key act only while this is true.
	 */
	private boolean isBtnEnable = true;
	/**
	 * Daemon timer, so its thread does not keep the process alive; cancelled in onDestroy.
	 */
	private Timer timer = new Timer(true);
	private AdView adView;
	private String subtitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_share);
		// getExtras() returns null when the launching intent has no extras, so callers must always
		// supply the "subtitle" extra or this line throws.
		subtitle = this.getIntent().getExtras().getString("subtitle");
		// Must run before findViews, which parses IMAGE_FILE_LOCATION into imageUri.
		setFilePath();

		findViews();
		setListeners();
		path = this.getIntent().getData();
		iv_final_photo.setImageURI(path);
	}

	private void findViews() {
		imageUri = Uri.parse(IMAGE_FILE_LOCATION);
		btn_re_choosepic = findViewById(R.id.btn_re_choosepic);
		btn_re_takepic = findViewById(R.id.btn_re_takepic);
		btn_post_pic = findViewById(R.id.btn_post_pic);
		btn_about = findViewById(R.id.btn_about);
		iv_final_photo = findViewById(R.id.iv_final_photo);
		adView = this.findViewById(R.id.adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}

	private void setFilePath() {
		// Creates the app folder on external storage if absent and points IMAGE_FILE_LOCATION at
		// temp.jpg inside it, so every capture or pick overwrites the previous temp file.
		String filepath = Environment.getExternalStorageDirectory().toString()
				+ "/TaiwanDramaCamera";
		File mediaDir = new File(filepath);
		if (!mediaDir.exists()) {
			mediaDir.mkdirs();
		}
		File file = new File(filepath, "temp.jpg");
		IMAGE_FILE_LOCATION = "file:///" + file.getPath();
	}

	private void setListeners() {
		// Each button swaps to its pressed image on ACTION_DOWN and back on ACTION_UP, acting only
		// on UP; returning true consumes the whole gesture, which is what lets the later ACTION_UP
		// reach the listener.
		btn_about.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isBtnEnable) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						btn_about.setImageResource(R.drawable.btn_about_press);
						break;
					case MotionEvent.ACTION_UP:
						btn_about.setImageResource(R.drawable.btn_about);
						Intent intent = new Intent(ShareActivity.this,
								AboutActivity.class);
						startActivity(intent);
						break;

					default:

						break;
					}
				}
				return true;
			}

		});
		btn_re_choosepic.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isBtnEnable) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						btn_re_choosepic
								.setImageResource(R.drawable.btn_re_gallery_press);
						break;
					case MotionEvent.ACTION_UP:
						btn_re_choosepic
								.setImageResource(R.drawable.btn_re_gallery);
						doPickPhotoFromGallery();
						break;
					default:
						break;
					}
				}
				return true;
			}
		});
		btn_post_pic.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isBtnEnable) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						btn_post_pic.setImageResource(R.drawable.btn_share_press);
						break;
					case MotionEvent.ACTION_UP:
						btn_post_pic.setImageResource(R.drawable.btn_share);
						// Forwards the displayed photo's URI and the subtitle so SpreadActivity
						// can attach both when sharing.
						Intent intent = new Intent(ShareActivity.this,
								SpreadActivity.class);

						intent.setData(path);
						Bundle bundle = new Bundle();
						bundle.putString("subtitle", subtitle);
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					default:
						break;
					}
				}
				return true;
			}
		});
		btn_re_takepic.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isBtnEnable) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						btn_re_takepic
								.setImageResource(R.drawable.btn_re_tackphoto_press);
						break;
					case MotionEvent.ACTION_UP:
						btn_re_takepic
								.setImageResource(R.drawable.btn_re_tackphoto);
						doTakePhoto();
						break;
					default:
						break;
					}
				}
				return true;
			}
		});
	}

	protected void doPickPhotoFromGallery() {
		// A missing gallery app surfaces as ActivityNotFoundException from startActivityForResult
		// and is shown as a long toast instead of crashing.
		try {
			getPicFromGallery();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ShareActivity.this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	protected void doTakePhoto() {
		try {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full-size picture to imageUri instead of returning a
			// thumbnail; TAKE_BIG_PICTURE routes the result on to cropping.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, TAKE_BIG_PICTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ShareActivity.this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results fall through without any action.
		if (resultCode == RESULT_OK) {
			Log.i("fb", "resultCode: " + resultCode);
			switch (requestCode) {
			case TAKE_BIG_PICTURE:
				// Crops the captured file in place, using imageUri as both source and output.
				cropImageUri(imageUri, OUTPUT_X, OUTPUT_Y, CROP_BIG_PICTURE);
				break;
			case CROP_BIG_PICTURE:
				try {
					if (imageUri != null) {
						Bundle bundle = new Bundle();
						// MainActivity receives an "activity" extra of 2 along with the cropped
						// photo's URI.
						bundle.putInt("activity", 2);
						Intent intent = new Intent(ShareActivity.this,
								MainActivity.class);

						intent.setData(imageUri);
						intent.putExtras(bundle);
						startActivity(intent);
						System.gc();
					}
				} catch (Exception e) {
					Toast.makeText(this, "error: " + e.toString(),
							Toast.LENGTH_LONG).show();
				}
				break;

			case CHOOSE_BIG_PICTURE:
				try {
					if (imageUri != null) {
						Bundle bundle = new Bundle();
						bundle.putInt("activity", 2);
						Intent intent = new Intent(ShareActivity.this,
								MainActivity.class);

						// A gallery that ignores the crop extras hands back only the picked photo.
						intent.setData(data != null && data.getData() != null ? data.getData()
								: imageUri);
						intent.putExtras(bundle);
						startActivity(intent);
						System.gc();
					}
				} catch (Exception e) {
					Toast.makeText(this, "error: " + e.toString(),
							Toast.LENGTH_LONG).show();
				}

				break;

			default:
				break;
			}

			// Reached only for RESULT_OK results; other results skip super as well.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void cropImageUri(Uri uri, int outputX, int outputY,
			int requestCode) {
		// The user frames a 4:3 box, the output is scaled to outputX by outputY and saved as JPEG
		// to the given URI, and return-data false keeps the bitmap out of the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", ASPECT_X);
		intent.putExtra("aspectY", ASPECT_Y);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	private void getPicFromGallery() {
		// Asks any image picker for a picture with crop extras; a picker honouring them writes the
		// 4:3 crop into imageUri, and onActivityResult falls back to that URI when no data URI
		// comes back.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", ASPECT_X);
		intent.putExtra("aspectY", ASPECT_Y);
		intent.putExtra("outputX", OUTPUT_X);
		intent.putExtra("outputY", OUTPUT_Y);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, CHOOSE_BIG_PICTURE);
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While buttons are disabled, back is swallowed entirely.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isBtnEnable) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && isBtnEnable) {
			// For example, a first press at 0 ms sets the counter to 2 and schedules a reset at
			// 2500 ms; a second press at 1000 ms sees 2 and leaves, while one at 3000 ms sees 0
			// and starts another round.
			if (backclicknumber >= 2) {
				Intent intent = new Intent(ShareActivity.this,
						FrontActivity.class);
				startActivity(intent);
				// Clears the image from the view before finishing.
				this.iv_final_photo.setImageResource(0);
				finish();
			} else {
				backclicknumber = 2;
				Toast toast = Toast.makeText(this, "再按一次返回首頁",
						Toast.LENGTH_SHORT);
				toast.show();
				// The task zeroes the counter once, after 2500 ms.
				timer.schedule(new timerTask(), 2500);
			}
			return true;
		}
		// Any key but back keeps its default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread and drops any pending reset; a cancelled Timer accepts no new
		// tasks, so nothing may schedule on it after this.
		timer.cancel();
		super.onDestroy();
	}

	public class timerTask extends TimerTask {

		public void run() {
			// Removes cancelled tasks from the timer's queue, then clears the pending back press.
			timer.purge();
			backclicknumber = 0;
		}

	}
}
