/*
 * Drives ShareActivity under Robolectric and checks which activity each control starts, and with
 * what data. Setup registers TestUtil's media-store provider, writes a red-and-grey photo file,
 * and launches the activity with that file's URI and the subtitle "Hi". Each test touches a view,
 * then takes the next started intent off the activity's shadow. The re-choose and re-take tests
 * play the gallery, camera and cropper through TestUtil. That helper writes the photo to the
 * requested EXTRA_OUTPUT file and answers RESULT_OK.
 */
package com.lorvono.taiwandramacamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	private ShareActivity share;
	private Uri photo;

	@Before
	public void open() throws Exception {
		TestUtil.mediaStore();
		photo = Uri.parse("file:///" + TestUtil.photo().getPath());
		share = Robolectric.buildActivity(ShareActivity.class,
				new Intent().setData(photo).putExtra("subtitle", "Hi")).setup().get();
	}

	/**
	 * Pops the next started intent and fails unless its component is class c; a null intent, when
	 * nothing was started, also fails the test.
	 */
	private Intent next(Class<?> c) {
		Intent i = shadowOf(share).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The new photo reaches MainActivity as data, with "activity" = 2. */
	private void assertEditorOpened(Intent asked) {
		Intent editor = next(MainActivity.class);
		// Compares the file that the answered request was told to write with the editor's data
		// path, so the editor must receive that freshly written output and not the original photo.
		assertEquals(TestUtil.file(asked), new File(editor.getData().getPath()));
		assertEquals(2, editor.getIntExtra("activity", 0));
	}

	@Test
	public void showsPhoto() {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_final_photo)).getDrawable();
		// writePhoto paints every x below 50 red, so pixel (0,0) is red only if the view shows the
		// photo passed in.
		assertEquals(Color.rgb(200, 40, 40), d.getBitmap().getPixel(0, 0));
	}

	@Test
	public void aboutOpensAboutActivity() {
		TestUtil.touch(share.findViewById(R.id.btn_about));
		next(AboutActivity.class);
	}

	@Test
	public void postOpensSpreadWithPhotoAndSubtitle() {
		TestUtil.touch(share.findViewById(R.id.btn_post_pic));
		Intent spread = next(SpreadActivity.class);
		assertEquals(photo, spread.getData());
		assertEquals("Hi", spread.getStringExtra("subtitle"));
	}

	@Test
	public void reChooseWithCropOpensEditor() throws Exception {
		TestUtil.touch(share.findViewById(R.id.btn_re_choosepic));
		Intent gallery = TestUtil.answer(share);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The crop flag is checked as the string "true", not as a boolean extra.
		assertEquals("true", gallery.getStringExtra("crop"));
		assertEditorOpened(gallery);
	}

	@Test
	public void reChooseFromGalleryThatIgnoresCropOpensThePickedPhoto() {
		TestUtil.touch(share.findViewById(R.id.btn_re_choosepic));
		// Plays a gallery that returns its pick as result data and writes nothing to EXTRA_OUTPUT;
		// asked first drops the plain started intent so the for-result one is answered.
		shadowOf(share).receiveResult(TestUtil.asked(share), Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(photo, next(MainActivity.class).getData());
	}

	@Test
	public void reTakeThenCropOpensEditor() throws Exception {
		// takeAndCrop checks that the camera is started first and the cropper after it, and that
		// the cropper reads the camera's output file.
		Intent crop = TestUtil.takeAndCrop(share, share.findViewById(R.id.btn_re_takepic));
		assertEditorOpened(crop);
	}

	@Test
	public void backOnceHintsTwiceOpensFront() {
		TestUtil.back(share);
		// The first back press only shows the hint toast: nothing is started and the activity
		// stays open.
		assertEquals("再按一次返回首頁", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(share).getNextStartedActivity());
		assertFalse(share.isFinishing());
		TestUtil.back(share);
		next(FrontActivity.class);
		assertTrue(share.isFinishing());
	}
}
