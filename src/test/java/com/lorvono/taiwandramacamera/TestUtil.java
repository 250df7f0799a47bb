package com.lorvono.taiwandramacamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests do as a user, the camera, the gallery or the cropper would. */
final class TestUtil {
	private TestUtil() {
	}

	/**
	 * The device's media store, as far as the app reaches it: the framework asks it to scan the
	 * camera's file:// output and gets the file's URI back, and saves insert their rows.
	 */
	static class Media extends ContentProvider {
		final List<ContentValues> inserted = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			inserted.add(values);
			return Uri.withAppendedPath(uri, "" + inserted.size());
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	static Media mediaStore() {
		return Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/** Turns the network off. */
	static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Presses a button of the dialog on show; its click is handled through the main looper. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Offline, each link row shows the dialog instead, whose other button opens the WiFi settings. */
	static void assertOfflineRowsOfferWifi(Activity a, int... rows) {
		offline();
		for (int id : rows) {
			a.findViewById(id).performClick();
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			press(AlertDialog.BUTTON_NEGATIVE);
			assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		}
	}

	/** Without an app for market: links, the store row opens the store's web page. */
	static void assertStoreFallsBackToWeb(Activity a, int row) {
		Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.lorvono.taiwandramacamera");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		a.findViewById(row).performClick();
		assertEquals(web, shadowOf(a).getNextStartedActivity().getData());
	}

	/** Plays the camera and then the cropper that button starts; returns the crop's intent. */
	static Intent takeAndCrop(Activity a, View button) throws Exception {
		touch(button);
		Intent camera = answer(a);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Intent crop = answer(a);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(file(camera), new File(crop.getData().getPath()));
		return crop;
	}

	/** Presses and releases v, as a finger does. */
	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Presses and releases the back key. */
	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Writes a 100x80 photo, left half red and right half grey, to the file of uri. */
	static Uri writePhoto(Uri uri) throws Exception {
		Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 100; x++)
			for (int y = 0; y < 80; y++)
				b.setPixel(x, y, x < 50 ? Color.rgb(200, 40, 40) : Color.rgb(128, 128, 128));
		File f = new File(uri.getPath());
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return uri;
	}

	/** A photo in external storage, as the camera or the cropper leaves it. */
	static Uri photo() throws Exception {
		return writePhoto(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "photo.png")));
	}

	/** The intent that a started for a result, taken off both of its lists of started intents. */
	static Intent asked(Activity a) {
		shadowOf(a).getNextStartedActivity();
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** The file that an intent asks the camera, the gallery or the cropper to write. */
	static File file(Intent asked) {
		return new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
	}

	/** Plays the camera, the gallery or the cropper that a started for a result: it writes the photo and answers RESULT_OK. */
	static Intent answer(Activity a) throws Exception {
		Intent asked = asked(a);
		writePhoto(Uri.fromFile(file(asked)));
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent());
		return asked;
	}
}
