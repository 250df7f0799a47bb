/*
 * Robolectric tests that build AboutActivity through its full start-up and check its paragraphs
 * and its back button.
 */
package com.lorvono.taiwandramacamera;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	private AboutActivity about;

	@Before
	public void open() {
		about = Robolectric.buildActivity(AboutActivity.class).setup().get();
	}

	/** The scroll view holds about_p1..p4 in order, textView1 first. */
	@Test
	public void showsAboutText() {
		assertEquals(about.getString(R.string.about_p1),
				((TextView) about.findViewById(R.id.textView1)).getText().toString());
		// Child i of the scroll view's first child is compared with p[i]. about_p1 is thus checked
		// both in textView1 and as child 0.
		ViewGroup texts = (ViewGroup) ((ViewGroup) about.findViewById(R.id.scrollView1)).getChildAt(0);
		int[] p = { R.string.about_p1, R.string.about_p2, R.string.about_p3, R.string.about_p4 };
		for (int i = 0; i < p.length; i++)
			assertEquals(about.getString(p[i]), ((TextView) texts.getChildAt(i)).getText().toString());
	}

	@Test
	public void backCloses() {
		// The listener finishes only on ACTION_UP of a touch, so a performClick would not close
		// the screen; TestUtil.touch drives it instead.
		TestUtil.touch(about.findViewById(R.id.btn_back));
		assertTrue(about.isFinishing());
	}
}
