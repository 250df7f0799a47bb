/*
 * Resolves the launcher intent through the package manager, which Robolectric fills from the app
 * manifest. It checks that the intent names FrontActivity, then starts that activity with the
 * resolved component and checks its three buttons are visible.
 */
package com.lorvono.taiwandramacamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app: the manifest's launcher intent opens FrontActivity with its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherIntentOpensFrontActivityWithItsButtons() throws Exception {
		// setPackage limits resolution to this app, so only its own launcher entry can match.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.lorvono.taiwandramacamera");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0);
		assertEquals(FrontActivity.class.getName(), info.activityInfo.name);

		// The resolved package and class are set explicitly, so the activity is built from what
		// the manifest declared.
		FrontActivity front = Robolectric.buildActivity(FrontActivity.class,
				launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name))
				.setup().get();
		for (int id : new int[] { R.id.btn_takepic, R.id.btn_choosepic, R.id.btn_info })
			assertTrue(front.findViewById(id).getVisibility() == View.VISIBLE);
		System.out.println("Started " + front.getLocalClassName() + " through the launcher intent");
	}
}
