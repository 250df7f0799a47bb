/*
 * Robolectric tests for FrontActivity's flows. Each test prepares the media store with TestUtil,
 * builds the activity, drives its buttons and feeds results back. It then reads the activity
 * started next from the shadow.
 */
package com.lorvono.taiwandramacamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrontActivityTest {
	private FrontActivity front;

	@Before
	public void open() {
		TestUtil.mediaStore();
		front = Robolectric.buildActivity(FrontActivity.class).setup().get();
	}

	/** The photo reaches MainActivity as data, with "activity" = 1, and FrontActivity closes. */
	private void assertEditorOpened(Intent cropped) {
		// getNextStartedActivity takes intents off the shadow's queue in order, so the camera and
		// crop requests must already have been taken before this reads the editor's intent.
		Intent editor = shadowOf(front).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(TestUtil.file(cropped), new File(editor.getData().getPath()));
		assertEquals(1, editor.getIntExtra("activity", 0));
		assertTrue(front.isFinishing());
	}

	@Test
	public void takePhotoThenCrop4to3OpensEditor() throws Exception {
		// takeAndCrop returns the crop request, so the test can check the 600 x 450 output that
		// putCropExtras sets.
		Intent crop = TestUtil.takeAndCrop(front, front.findViewById(R.id.btn_takepic));
		assertEquals(600, crop.getIntExtra("outputX", 0));
		assertEquals(450, crop.getIntExtra("outputY", 0));
		assertEditorOpened(crop);
	}

	@Test
	public void choosePhotoAsksCropInSameStepAndOpensEditor() throws Exception {
		TestUtil.touch(front.findViewById(R.id.btn_choosepic));
		Intent gallery = TestUtil.answer(front);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("true", gallery.getStringExtra("crop"));
		assertEquals(4, gallery.getIntExtra("aspectX", 0));
		assertEquals(3, gallery.getIntExtra("aspectY", 0));
		assertEditorOpened(gallery);
	}

	@Test
	public void galleryThatIgnoresCropOpensThePickedPhoto() throws Exception {
		Uri picked = TestUtil.photo();
		TestUtil.touch(front.findViewById(R.id.btn_choosepic));
		// The result carries only the picked URI and no crop output, so FrontActivity must pass
		// that URI on rather than its scratch file.
		shadowOf(front).receiveResult(TestUtil.asked(front), FrontActivity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, shadowOf(front).getNextStartedActivity().getData());
	}

	@Test
	public void cancelledCameraOpensNothing() {
		TestUtil.touch(front.findViewById(R.id.btn_takepic));
		shadowOf(front).receiveResult(TestUtil.asked(front),
				FrontActivity.RESULT_CANCELED, null);
		// RESULT_CANCELED returns before the switch, so neither a crop nor the editor is started.
		assertEquals(null, shadowOf(front).getNextStartedActivity());
	}

	@Test
	public void infoButtonOpensInfoActivity() {
		TestUtil.touch(front.findViewById(R.id.btn_info));
		assertEquals(InfoActivity.class.getName(),
				shadowOf(front).getNextStartedActivity().getComponent().getClassName());
	}
}
