package com.lorvono.taiwandramacamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.provider.Settings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
	private InfoActivity info;

	@Before
	public void open() {
		info = Robolectric.buildActivity(InfoActivity.class).setup().get();
	}

	private Uri click(int id) {
		info.findViewById(id).performClick();
		return shadowOf(info).getNextStartedActivity().getData();
	}

	@Test
	public void linksOpenWhenOnline() {
		assertEquals(Uri.parse("market://details?id=com.lorvono.taiwandramacamera"), click(R.id.info_googleplay));
		assertEquals(Uri.parse("https://www.facebook.com/ExampleFanPage"), click(R.id.info_facebook_fans));
	}

	/** Offline, each link row shows the dialog instead; its other button opens the WiFi settings. */
	@Test
	public void offlineLinksShowDialogThatOpensWifi() {
		TestUtil.offline();
		for (int id : new int[] { R.id.info_googleplay, R.id.info_facebook_fans }) {
			info.findViewById(id).performClick();
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			TestUtil.press(AlertDialog.BUTTON_NEGATIVE);
			assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(info).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void backCloses() {
		TestUtil.touch(info.findViewById(R.id.btn_back));
		assertTrue(info.isFinishing());
	}
}
