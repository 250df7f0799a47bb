/*
 * Robolectric tests for InfoActivity. The two link rows open a store URI and a web page, fall back
 * to the web or offer Wi-Fi settings through TestUtil helpers, and the back button closes the
 * screen.
 */
package com.lorvono.taiwandramacamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
	private InfoActivity info;

	@Before
	public void open() {
		info = Robolectric.buildActivity(InfoActivity.class).setup().get();
	}

	/**
	 * Clicks a row and returns the data of the intent it started. If the click started nothing,
	 * getData fails on null.
	 */
	private Uri click(int id) {
		info.findViewById(id).performClick();
		return shadowOf(info).getNextStartedActivity().getData();
	}

	@Test
	public void linksOpenWhenOnline() {
		assertEquals(Uri.parse("market://details?id=com.lorvono.taiwandramacamera"), click(R.id.info_googleplay));
		assertEquals(Uri.parse("https://www.facebook.com/ExampleFanPage"), click(R.id.info_facebook_fans));
	}

	@Test
	public void storeOpensItsWebPageWithoutAMarketApp() {
		TestUtil.assertStoreFallsBackToWeb(info, R.id.info_googleplay);
	}

	@Test
	public void offlineLinksShowDialogThatOpensWifi() {
		TestUtil.assertOfflineRowsOfferWifi(info, R.id.info_googleplay, R.id.info_facebook_fans);
	}

	@Test
	public void backCloses() {
		TestUtil.touch(info.findViewById(R.id.btn_back));
		assertTrue(info.isFinishing());
	}
}
