/*
 * Starts the photo flow. onCreate prepares one scratch JPEG URI on external storage, and the touch
 * listeners then start the camera, the gallery or InfoActivity. A camera shot comes back first and
 * is then cropped in place by a second request. A gallery pick carries the crop extras in the same
 * request, so it needs one round trip. onActivityResult ignores anything but RESULT_OK. For a crop
 * or gallery result it hands a photo URI to MainActivity and finishes. setFilePath has to run
 * before the buttons are live, since every request reads imageUri.
 */
package com.lorvono.taiwandramacamera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * The launcher. Takes a photo or picks one from the gallery, cropped to 4:3, and sends it to
 * MainActivity with "activity" = 1, then finishes; MainActivity's back dialog reopens it.
 */
public class FrontActivity extends Activity {
	/**
	 * Request codes that onActivityResult switches on; they must stay distinct from each other.
	 */
	private static final int TAKE_BIG_PICTURE = 1;
	private static final int CROP_BIG_PICTURE = 2;
	private static final int CHOOSE_BIG_PICTURE = 3;
	/**
	 * The output size keeps the aspect ratio: 600 / 4 = 150 = 450 / 3, so the cropper need not
	 * distort a 4:3 selection.
	 */
	private static final int ASPECT_X = 4;
	private static final int ASPECT_Y = 3;
	private static final int OUTPUT_X = 600;
	private static final int OUTPUT_Y = 450;
	/**
	 * Set once in setFilePath. It is the camera's output, the crop's input and output, and the
	 * editor's data unless a gallery hands back its own URI.
	 */
	private Uri imageUri;
	private ImageView btn_takepic, btn_choosepic, btn_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_front);
		setFilePath();
		findViews();
		setListeners();
	}

	/**
	 * Camera, crop and gallery all write the scratch file TaiwanDramaCamera/temp.jpg on external
	 * storage, as in ShareActivity.
	 */
	private void setFilePath() {
		String filepath = Environment.getExternalStorageDirectory().toString()
				+ "/TaiwanDramaCamera";
		File mediaDir = new File(filepath);
		if (!mediaDir.exists()) {
			mediaDir.mkdirs();
		}
		imageUri = Uri.parse("file:///" + new File(filepath, "temp.jpg").getPath());
	}

	private void findViews() {
		btn_takepic = findViewById(R.id.btn_takepic);
		btn_choosepic = findViewById(R.id.btn_choosepic);
		btn_info = findViewById(R.id.btn_info);
	}

	private void setListeners() {
		btn_takepic.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btn_takepic.setImageResource(R.drawable.btn_tackphoto_press);
					break;
				case MotionEvent.ACTION_UP:
					btn_takepic.setImageResource(R.drawable.btn_tackphoto);
					doTakePhoto();
					break;
				}
				return true;
			}
		});
		btn_choosepic.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btn_choosepic.setImageResource(R.drawable.btn_gallery_press);
					break;
				case MotionEvent.ACTION_UP:
					btn_choosepic.setImageResource(R.drawable.btn_gallery);
					doPickPhotoFromGallery();
					break;
				}
				return true;
			}
		});
		btn_info.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btn_info.setImageResource(R.drawable.btn_info_press);
					break;
				case MotionEvent.ACTION_UP:
					btn_info.setImageResource(R.drawable.btn_info);
					startActivity(new Intent(FrontActivity.this, InfoActivity.class));
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Without a camera app, startActivityForResult throws ActivityNotFoundException. The exception
	 * text is shown in a long toast and nothing else happens.
	 */
	protected void doTakePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, TAKE_BIG_PICTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/** The gallery pick asks for the 4:3 crop in the same step. */
	protected void doPickPhotoFromGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			putCropExtras(intent);
			intent.putExtra("noFaceDetection", false);
			startActivityForResult(intent, CHOOSE_BIG_PICTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/** Crops the camera file in place: the same URI is both the input and EXTRA_OUTPUT. */
	private void cropImageUri() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		putCropExtras(intent);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CROP_BIG_PICTURE);
	}

	/**
	 * return-data false with EXTRA_OUTPUT asks the cropper to write the result into imageUri
	 * rather than return a bitmap in the result intent. Both crop paths share these extras, so
	 * both normally end in the same file.
	 */
	private void putCropExtras(Intent intent) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", ASPECT_X);
		intent.putExtra("aspectY", ASPECT_Y);
		intent.putExtra("outputX", OUTPUT_X);
		intent.putExtra("outputY", OUTPUT_Y);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, crop or gallery leaves this screen open with nothing started; the
		// user can simply try again.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case TAKE_BIG_PICTURE:
			// A camera result only means the file was written. The crop is a second round trip
			// that returns here as CROP_BIG_PICTURE.
			cropImageUri();
			break;
		case CROP_BIG_PICTURE:
		case CHOOSE_BIG_PICTURE:
			Bundle bundle = new Bundle();
			// MainActivity reads this flag; its back dialog reopens FrontActivity for 1, while an
			// editor opened with 2 opens nothing, as MainActivityTest checks.
			bundle.putInt("activity", 1);
			Intent intent = new Intent(FrontActivity.this, MainActivity.class);
			// A gallery that ignores the crop extras hands back only the picked photo.
			Uri picked = requestCode == CHOOSE_BIG_PICTURE && data != null ? data.getData() : null;
			intent.setData(picked != null ? picked : imageUri);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		}
	}
}
