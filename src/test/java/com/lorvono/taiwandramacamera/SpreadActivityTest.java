/*
 * Checks SpreadActivity's rows: sharing the photo and subtitle, sharing the app link, opening web
 * and store links, and falling back to the store's web page. It also checks the offline dialog,
 * both at start and per row, and the back button. build writes the photo and launches the activity
 * with it and the subtitle "Hi". One test calls build again after going offline.
 */
package com.lorvono.taiwandramacamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SpreadActivityTest {
	private SpreadActivity spread;
	private Uri photo;

	@Before
	public void build() throws Exception {
		photo = TestUtil.photo();
		spread = Robolectric.buildActivity(SpreadActivity.class,
				new Intent().setData(photo).putExtra("subtitle", "Hi")).setup().get();
	}

	/** What a click on row id started (the chooser's inner intent for a share). */
	private Intent click(int id) {
		spread.findViewById(id).performClick();
		Intent i = shadowOf(spread).getNextStartedActivity();
		// Share rows start an ACTION_CHOOSER, so its wrapped EXTRA_INTENT is returned for
		// checking; link rows start their intent directly and it is returned as is.
		return Intent.ACTION_CHOOSER.equals(i.getAction()) ? (Intent) i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
	}

	@Test
	public void shareSendsPhotoWithSubtitle() {
		Intent send = click(R.id.spread_share);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Hi", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareAppSendsShortLink() {
		assertEquals("https://short.example/app", click(R.id.spread_shareAPP).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void linksOpenWhenOnline() {
		assertEquals(Uri.parse("https://fans.example/studio-page"), click(R.id.spread_facebook_fans).getData());
		// The store row asks for a market: URI naming this app's package.
		assertEquals(Uri.parse("market://details?id=com.lorvono.taiwandramacamera"), click(R.id.spread_googleplay).getData());
	}

	@Test
	public void storeOpensItsWebPageWithoutAMarketApp() {
		// The helper registers a browser only for the web URL and turns on activity checks, so the
		// market: intent finds no handler.
		TestUtil.assertStoreFallsBackToWeb(spread, R.id.spread_googleplay);
	}

	@Test
	public void openingOfflineShowsDialog() throws Exception {
		// The activity from setup was created online, so a fresh one is built after going offline
		// to see the dialog shown at creation.
		TestUtil.offline();
		build();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void offlineLinksShowDialogThatOpensWifi() {
		// Each offline row click must show the dialog, and its negative button must start
		// ACTION_WIFI_SETTINGS.
		TestUtil.assertOfflineRowsOfferWifi(spread, R.id.spread_facebook_fans, R.id.spread_googleplay);
	}

	@Test
	public void backCloses() {
		TestUtil.touch(spread.findViewById(R.id.btn_back));
		assertTrue(spread.isFinishing());
	}
}
