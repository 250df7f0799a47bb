/*
 * Robolectric tests for MainActivity, the editor, and the screens it hands off to. Before each
 * test, open routes AsyncTask work to a paused executor, makes a photo with TestUtil and builds
 * the editor with it. Work that processImageTask starts runs only in runTasks, so each user action
 * is followed by runTasks before anything is checked. Drawn subtitles are seen through the "tf"
 * log tag, and drawn pixels are read from iv_photo's drawable.
 */
package com.lorvono.taiwandramacamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import filter.Image;
import filter.SepiaFilter;

/** The editor, started as FrontActivity starts it: a photo file as data, "activity" = 1. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Holds AsyncTask work until runTasks, so each test decides when the background step happens.
	 */
	private final PausedExecutorService executor = new PausedExecutorService();
	private MyApplicationActivity app;
	private Uri photo;
	private ActivityController<MainActivity> controller;
	private MainActivity editor;

	@Before
	public void open() throws Exception {
		// The executor must be swapped in before openEditor, so that tasks the editor starts
		// during setup also wait.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// The shared application object carries the subtitle, its index, and the font style and
		// colour between the editor and its helper screens.
		app = (MyApplicationActivity) RuntimeEnvironment.getApplication();
		photo = TestUtil.photo();
		openEditor(1);
	}

	/**
	 * Reassigns controller and editor, so later view, shadow and lifecycle calls all act on the
	 * newest editor.
	 */
	private void openEditor(int activity) {
		controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().setData(photo).putExtra("activity", activity)).setup();
		editor = controller.get();
	}

	/** Waits for processImageTask: its background work, then its result on the main thread. */
	private void runTasks() {
		// Clearing the log first means drew sees only what this run logs.
		ShadowLog.clear();
		executor.runAll();
		// The background work posts its result to the main looper; idle runs it, so the image view
		// is updated before returning.
		shadowOf(getMainLooper()).idle();
	}

	private View view(int id) {
		return editor.findViewById(id);
	}

	/**
	 * Reads the bitmap the image view shows; it fails with a ClassCastException if the drawable is
	 * not a BitmapDrawable.
	 */
	private int shownPixel(int x, int y) {
		return ((BitmapDrawable) ((ImageView) view(R.id.iv_photo)).getDrawable()).getBitmap()
				.getPixel(x, y);
	}

	private void tap(int gallery, int position) {
		((AdapterView<?>) view(gallery)).performItemClick(null, position, position);
		runTasks();
	}

	/** Types text in the subtitle panel and submits it with btn_submit. */
	private void submit(String text) {
		// button3 opens the subtitle panel with the edit box, as the first test checks through
		// galleryFilter3.
		view(R.id.button3).performClick();
		// Robolectric reports the focus only where it is told; the button gave it to the edit box.
		shadowOf(editor).setCurrentFocus(view(R.id.editText1));
		((EditText) view(R.id.editText1)).setText(text);
		view(R.id.btn_submit).performClick();
		runTasks();
	}

	/** Whether the last run drew text as the subtitle in that font style. */
	private boolean drew(String text, String style) {
		String logged = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tf"))
			logged += item.msg + "|";
		// The first two "tf" messages of the run must be the text, then the style; "阿嬤的眼淚" in
		// style 1 must start with "阿嬤的眼淚|1|".
		return logged.startsWith(text + "|" + style + "|");
	}

	@Test
	public void opensWithPhotoAndGalleriesAndSwitchesPanels() {
		// The shown pixel equals the photo's own colour, so the editor shows the photo unfiltered
		// at first.
		assertEquals(Color.rgb(200, 40, 40), shownPixel(10, 10));
		// The filter gallery offers 22 entries and the drama gallery 27.
		assertEquals(22, ((AdapterView<?>) view(R.id.galleryFilter)).getAdapter().getCount());
		assertEquals(27, ((AdapterView<?>) view(R.id.galleryFilter2)).getAdapter().getCount());
		int[][] shown = { { R.id.button1, R.id.galleryFilter }, { R.id.button2, R.id.galleryFilter2 },
				{ R.id.button3, R.id.galleryFilter3 } };
		for (int[] button : shown) {
			view(button[0]).performClick();
			for (int[] other : shown)
				assertEquals(other == button, view(other[1]).getVisibility() == View.VISIBLE);
			// The shadow view is visible only while the subtitle panel of button3 is open.
			assertEquals(button[0] == R.id.button3, view(R.id.shadow).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void filterThenDramaDrawTitleAndLogoOverTheFilteredPhoto() {
		// Position 19 must be sepia, since the expected pixels come from SepiaFilter run on the
		// same photo.
		tap(R.id.galleryFilter, 19);
		Image sepia = new SepiaFilter().process(new Image(BitmapFactory.decodeFile(photo.getPath())));
		// The index y * 100 + x assumes the test photo is 100 pixels wide.
		assertEquals(sepia.pixels[10 * 100 + 10], shownPixel(10, 10));
		assertEquals(sepia.pixels[60 * 100 + 60], shownPixel(60, 60));

		tap(R.id.galleryFilter2, 1);
		Bitmap title = BitmapFactory.decodeResource(editor.getResources(), R.drawable.drama_yes);
		Bitmap logo = BitmapFactory.decodeResource(editor.getResources(), R.drawable.logo_ftv);
		// Title: 0.24 of the width at the top left; logo: 0.08 of it at the top right; margins 20.
		assertEquals(title.getPixel(0, 0), shownPixel(22, 22));
		// With width 100, the logo is 0.08 * 100 = 8 wide and spans x 72 to 79, so 78 lies inside
		// it. The title is 24 wide from x 20, so 22 lies inside it.
		assertEquals(logo.getPixel(0, 0), shownPixel(100 - 20 - 2, 22));
		// (60, 60) lies outside both pictures and keeps the sepia colour, so the drama is drawn
		// over the filtered photo rather than the original.
		assertEquals(sepia.pixels[60 * 100 + 60], shownPixel(60, 60));
	}

	@Test
	public void typedSubtitleIsDrawnOnSubmitOrEnterInTheChosenFont() {
		submit("阿嬤的眼淚");
		assertTrue(drew("阿嬤的眼淚", "1"));

		((EditText) view(R.id.editText1)).setText("Enter");
		// The Enter key alone must submit the text, with no click on btn_submit.
		view(R.id.editText1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		runTasks();
		assertTrue(drew("Enter", "1"));
	}

	@Test
	public void longSubtitleWarnsAndEmptyOneDrawsNothing() {
		// Twenty-six characters, one over the limit the toast names.
		submit("一二三四五六七八九十一二三四五六七八九十一二三四五六");
		assertEquals("最多只能輸入25個字!", ShadowToast.getTextOfLatestToast());

		submit("");
		// runTasks cleared the log, so an empty tag shows that the empty subtitle drew nothing.
		assertTrue(ShadowLog.getLogsForTag("tf").isEmpty());
	}

	/** Picks a preset line in Subtitle2Activity, as btn_subtitle opens it, and resumes the editor. */
	private String pickPreset(int position) {
		view(R.id.btn_subtitle).performClick();
		Intent asked = shadowOf(editor).getNextStartedActivity();
		assertEquals(Subtitle2Activity.class.getName(), asked.getComponent().getClassName());
		// Pausing the editor before the list opens, then resuming it, lets the editor's resume
		// step apply the chosen line as it would on a device.
		controller.pause();
		Subtitle2Activity list = Robolectric.buildActivity(Subtitle2Activity.class, asked).setup().get();
		AdapterView<?> lines = (AdapterView<?>) list.findViewById(R.id.listView1);
		lines.performItemClick(null, position, position);
		assertTrue(list.isFinishing());
		controller.resume();
		runTasks();
		return (String) lines.getItemAtPosition(position);
	}

	@Test
	public void presetSubtitleIsDrawnOnResumeEveryTimeItIsPicked() {
		String line = pickPreset(2);
		assertTrue(drew(line, "1"));
		submit("別的字");
		assertTrue(drew("別的字", "1"));
		// Picking the same line again is drawn again, since Subtitle2Activity raises the index on
		// each pick.
		assertTrue(drew(pickPreset(2), "1"));
		// The chosen preset also replaces the typed text in the edit box.
		assertEquals(line, ((EditText) view(R.id.editText1)).getText().toString());
	}

	@Test
	public void presetSubtitleIsDrawnAfterABackAndAfterASave() {
		// The confirmed back resets the index to 1; a fresh editor must still take the next pick.
		TestUtil.back(editor);
		TestUtil.press(AlertDialog.BUTTON_POSITIVE);
		openEditor(1);
		assertTrue(drew(pickPreset(0), "1"));

		// The media store is prepared again before the save, which inserts the saved photo into
		// it.
		TestUtil.mediaStore();
		TestUtil.touch(view(R.id.btn_save));
		TestUtil.press(AlertDialog.BUTTON_POSITIVE);
		// Opened with 2, as after a save; a save resets the index to 0, and a pick must still be
		// drawn.
		openEditor(2);
		assertTrue(drew(pickPreset(0), "1"));
	}

	@Test
	public void fontSettingsAreKeptAndTheEditorRedrawsWithThem() {
		submit("字型");
		view(R.id.btn_font).performClick();
		Intent asked = shadowOf(editor).getNextStartedActivity();
		assertEquals(FontActivity.class.getName(), asked.getComponent().getClassName());
		controller.pause();
		FontActivity font = Robolectric.buildActivity(FontActivity.class, asked).setup().get();
		TestUtil.touch(font.findViewById(R.id.font_style_2));
		TestUtil.touch(font.findViewById(R.id.font_color_3));
		// The font screen writes its choices to the application as soon as each button is touched,
		// before it closes.
		assertEquals(2, app.getStyle());
		assertEquals(3, app.getColor());
		assertEquals(R.drawable.selector_setting_click_md_shape_press,
				shadowOf(font.findViewById(R.id.font_style_2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.selector_setting_click_up_shape,
				shadowOf(font.findViewById(R.id.font_style_1).getBackground()).getCreatedFromResId());
		TestUtil.touch(font.findViewById(R.id.btn_back));
		assertTrue(font.isFinishing());

		// Resuming redraws the existing subtitle, now in style 2.
		controller.resume();
		runTasks();
		assertTrue(drew("字型", "2"));
	}

	@Test
	public void saveWritesJpegRegistersItAndOpensShareScreen() {
		// media records the rows inserted into the media store during the save.
		TestUtil.Media media = TestUtil.mediaStore();
		tap(R.id.galleryFilter, 19);
		submit("存檔");
		TestUtil.touch(view(R.id.btn_save));
		// The negative button cancels the save and leaves the editor open.
		TestUtil.press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(editor.isFinishing());

		TestUtil.touch(view(R.id.btn_save));
		TestUtil.press(AlertDialog.BUTTON_POSITIVE);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "TaiwanDramaCamera").listFiles();
		assertEquals(1, saved.length);
		// Exactly one file is written, named twd_, fourteen digits, an underscore, more digits,
		// then .jpg.
		assertTrue(saved[0].getName().matches("twd_\\d{14}_\\d+\\.jpg"));
		int sepiaGrey = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(60, 60);
		// 173 and 120 are the sepia of grey 128, as given in SepiaFilter's comment; the margin of
		// 8 allows for JPEG loss.
		assertTrue(Math.abs(Color.red(sepiaGrey) - 173) < 8 && Math.abs(Color.blue(sepiaGrey) - 120) < 8);
		assertEquals(saved[0].getAbsolutePath(), media.inserted.get(0).getAsString("_data"));
		assertEquals("image/jpeg", media.inserted.get(0).getAsString("mime_type"));

		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(saved[0], new File(share.getData().getPath()));
		assertEquals("存檔", share.getStringExtra("subtitle"));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void editorWhosePhotoIsGoneSaysSoOnFilterAndSavesNothing() {
		// A file that was never written, so every decode of the photo fails.
		photo = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "gone.png"));
		openEditor(1);
		// Clears earlier toasts, so the check below sees the filter's toast only.
		ShadowToast.reset();
		tap(R.id.galleryFilter, 19);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));

		TestUtil.touch(view(R.id.btn_save));
		TestUtil.press(AlertDialog.BUTTON_POSITIVE);
		// A save without a decoded photo only toasts: no share screen and no finish.
		assertEquals("沒有可儲存的照片", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(editor).getNextStartedActivity());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void backAsksFirstThenResetsSubtitleAndReopensFrontActivity() {
		// A subtitle is set first, so the test can see the confirmed back clear it.
		app.setSubtitle("台詞");
		TestUtil.back(editor);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		TestUtil.press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(editor.isFinishing());

		TestUtil.back(editor);
		TestUtil.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(FrontActivity.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", app.getSubtitle());
		// The confirmed back resets the index to 1, not 0, so the next preset pick still counts as
		// new.
		assertEquals(1, app.getSubtitleIndex());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void backFromAnEditorOpenedByTheShareScreenOpensNothing() {
		// An editor opened with 2 closes on a confirmed back without starting FrontActivity.
		openEditor(2);
		TestUtil.back(editor);
		TestUtil.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(null, shadowOf(editor).getNextStartedActivity());
		assertTrue(editor.isFinishing());
	}
}
