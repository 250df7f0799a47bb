/*
 * Runs a photo editing screen: it decodes a photo from the intent's URI and lets the user stack a
 * colour filter, a drama overlay and a subtitle on it. Tapping a gallery thumbnail, pressing Enter
 * or submit, or returning with new font or subtitle settings starts processImageTask. That task
 * decodes the original photo again, applies the chosen stages in order, and leaves the result in
 * photo_final. Font style, font colour and a picked subtitle are shared through the application
 * object and are read again in onResume. Saving writes photo_final as a JPEG, registers it with
 * MediaStore, and hands its URI to ShareActivity.
 */
package com.lorvono.taiwandramacamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import filter.AutoAdjustFilter;
import filter.BlackWhiteFilter;
import filter.BrickFilter;
import filter.ColorQuantizeFilter;
import filter.ColorToneFilter;
import filter.Default;
import filter.FeatherFilter;
import filter.FillPatternFilterDrama;
import filter.FilmFilter;
import filter.GammaFilter;
import filter.Gradient;
import filter.HslModifyFilter;
import filter.IImageFilter;
import filter.Image;
import filter.LomoFilter;
import filter.NoiseFilter;
import filter.SceneFilter;
import filter.SepiaFilter;
import filter.VideoFilter;
import filter.VintageFilter;
import filter.XRadiationFilter;
import filter.YCBCrLinearFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class MainActivity extends Activity {
	/**
	 * Font style and colour codes copied from the application object; writeTextOnDrawable treats
	 * styles 1 to 3 and colours 1 to 4 as choices, and any other value falls back to the first
	 * choice.
	 */
	private int font_style = 1;
	private int font_color = 1;
	/**
	 * Gallery positions of the last tapped drama and filter thumbnails, where 0 means no effect;
	 * any other value picks one switch case in processImageTask, so the thumbnail order in
	 * setDramaPicArray and setFilterPicArray must match those cases.
	 */
	private int last_drama_position = 0;
	private int last_filter_position = 0;
	private int style = 1;
	private int lastSelectedColor = 0;
	private ArrayList<String> list = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private List<FilterPic> DramaPicArray = new ArrayList<FilterPic>();
	private List<FilterPic> FilterPicArray = new ArrayList<FilterPic>();
	/**
	 * Content URI of the source photo; every processing run decodes it again, so effects are
	 * rebuilt from the original rather than piling up on earlier results.
	 */
	private Uri path = null;
	private int screenHeight = 0;
	private int screenWidth = 0;
	/**
	 * Side in pixels of each square gallery thumbnail; the adapters read it only when they build
	 * views, so setting it later in onCreate still takes effect.
	 */
	private int gallerySize = 0;
	/**
	 * Value of the "activity" extra; in the back dialog, 1 makes the editor start FrontActivity
	 * before it finishes.
	 */
	private int preActivity = 0;
	/**
	 * Latest rendered picture and the one saveFinalImage writes; bp_release recycles it and sets
	 * it to null.
	 */
	private Bitmap photo_final;
	private Gallery galleryFilter;
	private Gallery galleryDrama;
	private ImageView iv_photo;
	private ImageButton btn_submit;
	private ImageView btn_save;
	private ImageButton btn_subtitle;
	private ImageButton btn_font;
	private Button btn_chooseFilter;
	private Button btn_chooseDrama;
	private Button btn_inputSubtitle;
	private EditText editText;
	private ProgressBar progressBar;
	private LinearLayout gallerySubtitle;
	private LinearLayout shadow;
	private AdView adView;
	private InputMethodManager inputManager;
	private AlertDialog alertDialog;
	private AlertDialog alertDialog_save;
	private String subtitle_string = "";
	/**
	 * Compared with the index held by the application object so that a subtitle picked on another
	 * screen is adopted only once.
	 */
	private int subtitle_index = 1;

	/**
	 * Panel codes that the three tab listeners store in style.
	 */
	private static final int FILTER = 1;
	private static final int DRAMA = 2;
	private static final int SUBTITLE = 3;
	private static final int FILTERED = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because the platform
		// rejects feature requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// Order matters: setListeners needs the views from findViews, and LoadImageFilter needs
		// the galleries and the filled thumbnail arrays for the adapter counts.
		findViews();
		setListeners();
		setDramaPicArray();
		setFilterPicArray();
		LoadImageFilter();

		path = getIntent().getData();
		preActivity = getIntent().getExtras().getInt("activity");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

		// Thumbnails take 18% of the screen height, rounded up and capped at 200; for example, 800
		// px gives 144, while 1920 px gives 346, which is cut to 200.
		gallerySize = (int) Math.ceil(screenHeight * 0.18);

		if (gallerySize > 200)
			gallerySize = 200;

		if (path != null) {
			try {
				// photo_final starts as the unedited photo, so saving before any effect is applied
				// writes the original picture.
				photo_final = MediaStore.Images.Media.getBitmap(
						getContentResolver(), path);
				iv_photo.setImageURI(path);
			} catch (OutOfMemoryError ex)
			{
				System.gc();
				Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		// The bitmap is recycled before super.onDestroy so its pixel memory is released while the
		// activity is torn down.
		bp_release();
		super.onDestroy();
	}

	@Override
	protected void onResume() { // 回到打字文字，不然會是空值
		super.onResume();
		subtitle_string = editText.getText().toString();
		// The subtitle check runs first and its result is stored, so the || below cannot skip it
		// when the font check is already true; skipping it would lose its updates to the edit box
		// and subtitle_index.
		boolean isSubtitleChange = checkIsSubtitleChange();
		// Re-renders only when something changed and there is text to draw; coming back from the
		// font screen with a new colour and the subtitle "abc" starts a run, but with an empty
		// subtitle nothing runs.
		if ((checkIsFontChange() || isSubtitleChange) && // 檢查字型等是否有改變
				subtitle_string.length() != 0) {
			new processImageTask().execute();
		}
	}

	/**
	 * Adopts the shared subtitle only if it is non-empty and its index differs from
	 * subtitle_index; it copies the text into the field and the edit box and records the index, so
	 * the same pick is not applied again on the next resume.
	 */
	private boolean checkIsSubtitleChange() {
		MyApplicationActivity MyApplication = (MyApplicationActivity) getApplicationContext();
		boolean ischange = false;
		if (MyApplication.getSubtitle().length() > 0
				&& MyApplication.getSubtitleIndex() != subtitle_index) {
			subtitle_string = MyApplication.getSubtitle();
			editText.setText(subtitle_string);
			subtitle_index = MyApplication.getSubtitleIndex();
			ischange = true;
		}
		return ischange;
	}

	/**
	 * Both comparisons always run, with no early return, so style and colour are both brought in
	 * step even when the first one already differed.
	 */
	private boolean checkIsFontChange() {
		MyApplicationActivity MyApplication = (MyApplicationActivity) getApplicationContext();
		boolean ischange = false;
		if (font_style != MyApplication.getStyle()) {
			font_style = MyApplication.getStyle();
			ischange = true;
		}

		if (font_color != MyApplication.getColor()) {
			font_color = MyApplication.getColor();
			ischange = true;
		}
		return ischange;
	}

	/**
	 * Scales both axes by newWidth over the current width, which keeps the aspect ratio; for
	 * example, 1000x800 with newWidth 500 gives scale 0.5 and a 500x400 bitmap.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		float scale = ((float) newWidth) / width;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scale, scale);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;
	}

	/**
	 * A thumbnail's list position is its drama code: entry 0 means no overlay, and the other 26
	 * entries map to cases 1 to 26 of the drama switch.
	 */
	private void setDramaPicArray() {
		DramaPicArray.add(new FilterPic(R.drawable.thumb_none));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_yes));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_hero));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_pili));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_firsttast));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_girlheart));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_fatherandson));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_crazy));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_smile));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_hand));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_homepeace));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_motherhome));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_bluespider));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_hardtoforget));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_mianmian));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_rose));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_taiwantornado));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_wulaibo));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_parentsheart));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_perfectneighbours));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_talkabouttw));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_womenflower));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_fatherhope));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_goldtire));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_love));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_rainflower));
		DramaPicArray.add(new FilterPic(R.drawable.thumb_twachen));
	}

	/**
	 * A thumbnail's list position is its filter code: entry 0 means no filter, and the other 21
	 * entries map to cases 1 to 21 of the filter switch.
	 */
	private void setFilterPicArray() {
		FilterPicArray.add(new FilterPic(R.drawable.thumb_default));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_video_filter1));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_video_filter4));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_ycb_crlinear_filter2));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_hslmodify_filter));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_colortone_filter));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_gamma_filter));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_lomo1));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_lomo2));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_lomo3));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_blackandwhite));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_lomo4));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_lomo5));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_blackwhite_filter));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_noisefilter));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_brick_filter));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_autoadjust_filter));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_colorquantize_filter));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_vintage_filter));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_sepia_filter));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_feather_filter));
		FilterPicArray.add(new FilterPic(R.drawable.thumb_xradiation_filter));
	}

	private void findViews() {
		// Seeding the font fields from the application object means the first onResume after
		// onCreate finds no font change and does not render needlessly.
		MyApplicationActivity MyApplication = (MyApplicationActivity) getApplicationContext();
		font_color = MyApplication.getColor();
		font_style = MyApplication.getStyle();
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		btn_submit = findViewById(R.id.btn_submit);
		iv_photo = findViewById(R.id.iv_photo);

		galleryFilter = findViewById(R.id.galleryFilter);
		galleryDrama = findViewById(R.id.galleryFilter2);
		gallerySubtitle = findViewById(R.id.galleryFilter3);
		shadow = findViewById(R.id.shadow);
		btn_subtitle = findViewById(R.id.btn_subtitle);
		btn_font = findViewById(R.id.btn_font);
		btn_chooseFilter = findViewById(R.id.button1);
		btn_chooseDrama = findViewById(R.id.button2);
		btn_inputSubtitle = findViewById(R.id.button3);
		btn_save = findViewById(R.id.btn_save);
		editText = findViewById(R.id.editText1);
		progressBar = findViewById(R.id.progressBar);
		// Both confirmation dialogs are built once here and shown again on each back press or save
		// tap.
		alertDialog = getAlertDialog("確定要返回嗎?", "返回的話目前的編輯並不會保存。");
		alertDialog_save = getAlertDialog_save("確定要儲存嗎?", "儲存的話就無法再做修改。");
		adView = findViewById(R.id.adView);
		// Initiate a generic request to load it with an ad
		AdRequest request = new AdRequest();

		adView.loadAd(request);
	}

	/**
	 * After this, photo_final is null, so a later save reports that there is no photo instead of
	 * writing a recycled bitmap.
	 */
	private void bp_release() {
		if (photo_final != null && !photo_final.isRecycled()) {
			photo_final.recycle();
			photo_final = null;
		}
		System.gc();

	}

	private void setListeners() {
		btn_font.setOnClickListener(chooseFontStyle);
		btn_subtitle.setOnClickListener(chooseSubtitle);
		btn_submit.setOnClickListener(submitText);
		btn_chooseFilter.setOnClickListener(chooseFilter);
		btn_chooseDrama.setOnClickListener(chooseDrama);
		btn_inputSubtitle.setOnClickListener(setSubtitle);
		// Only ACTION_UP opens the save dialog; returning true for every event consumes the whole
		// gesture, so no separate click is delivered.
		btn_save.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_BUTTON_PRESS:
					break;
				case MotionEvent.ACTION_UP:
					gotoSharePage();
					break;
				}
				return true;
			}
		});

		// On key down, Enter or the D-pad centre hides the keyboard, takes the typed text and
		// re-renders, and returning true keeps the key from reaching the edit box; any other key,
		// and every key-up, returns false so normal typing works.
		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						inputManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						subtitle_string = editText.getText().toString();
						new processImageTask().execute();
						return true;

					}
				}
				return false;
			}
		});
	}

	private void gotoSharePage() {
		alertDialog_save.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			alertDialog.show();
			// Handled here: the default back would finish the editor behind the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private AlertDialog getAlertDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		// Confirming leaves the editor and drops the current edits; the negative button's empty
		// listener only lets the dialog dismiss.
		builder.setPositiveButton("返回上一頁",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyApplicationActivity MyApplication = (MyApplicationActivity) getApplicationContext();
						if (preActivity == 1) {
							Intent intent = new Intent(MainActivity.this,
									FrontActivity.class);
							startActivity(intent);
						}
						// The shared subtitle is cleared and its index reset so the next editor
						// instance, whose subtitle_index also starts at 1, does not adopt the old
						// text in onResume.
						MyApplication.setSubtitle("");
						MyApplication.setSubtitleIndex(1);
						iv_photo.setImageResource(0);
						// The activity finishes first and then releases photo_final, which is no
						// longer needed for display or saving.
						finish();
						bp_release();
					}
				});
		builder.setNegativeButton("繼續編輯",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		return builder.create();
	}

	private AlertDialog getAlertDialog_save(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("儲存", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyApplicationActivity MyApplication = (MyApplicationActivity) getApplicationContext();
				progressBar.setVisibility(View.VISIBLE);
				Intent intent = new Intent(MainActivity.this, ShareActivity.class);
				// Saving runs right here on the UI thread; a null result, from no photo or a write
				// error, skips the whole block, so the editor stays open for another try.
				String savePath = MainActivity.this.saveFinalImage();
				if (savePath != null)
				{
				try {
					Toast.makeText(MainActivity.this,
							"已儲存在 /TaiwanDramaCamera 資料夾", Toast.LENGTH_SHORT)
							.show();
					intent.setData(Uri.parse(savePath));
					Bundle bundle = new Bundle();
					// The subtitle goes to ShareActivity under the key "subtitle", and the saved
					// file URI is set as the intent data.
					bundle.putString("subtitle", subtitle_string);
					intent.putExtras(bundle);
					startActivity(intent);
					iv_photo.setImageResource(0);
					MyApplication.setSubtitle("");
					// The back dialog resets the index to 1, but here it is reset to 0.
					MyApplication.setSubtitleIndex(0);
				} catch (Exception e) {
					Toast.makeText(MainActivity.this, e.toString(),
							Toast.LENGTH_LONG).show();
				} finally {
					// The finally block makes the editor finish once a file was saved, even if
					// starting ShareActivity threw.
					finish();
				}
				}
				progressBar.setVisibility(View.INVISIBLE);
			}
		});
		builder.setNegativeButton("繼續編輯",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		return builder.create();
	}

	/**
	 * Renders the current choices off the UI thread; the filter field holds whichever stage's
	 * filter is running, is reassigned for each stage, and is cleared in finally.
	 */
	public class processImageTask extends AsyncTask<Void, Void, Bitmap> {
		private IImageFilter filter;

		/**
		 * The activity argument is not kept; only the given filter is stored.
		 */
		public processImageTask(Activity activity, IImageFilter imageFilter) {
			filter = imageFilter;
		}

		public processImageTask() {
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the spinner shows for the whole
			// render.
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			Image img = null, sImg = null;
			try {
				try {
					// The source is decoded again from path on every run, so changing one choice
					// never compounds the previous result.
					img = new Image(MediaStore.Images.Media.getBitmap(
							getContentResolver(), path));
					sImg = img;
					// Filter stage: it works on the freshly decoded image, and each case builds
					// the filter matching its thumbnail.
					if (last_filter_position > 0) {
						switch (last_filter_position) {
						case 1:
							filter = new VideoFilter(
									VideoFilter.VIDEO_TYPE.VIDEO_STAGGERED);
							break;
						case 2:
							filter = new VideoFilter(
									VideoFilter.VIDEO_TYPE.VIDEO_DOTS);
							break;
						case 3:
							filter = new YCBCrLinearFilter(
									new YCBCrLinearFilter.Range(-0.276f, 0.163f),
									new YCBCrLinearFilter.Range(-0.202f, 0.500f));
							break;
						case 4:
							filter = new HslModifyFilter(20);
							break;
						case 5:
							filter = new ColorToneFilter(Color.rgb(33, 168, 254),
									192);
							break;
						case 6:
							filter = new GammaFilter(50);
							break;
						case 7:
							filter = new SceneFilter(5, Gradient.Scene());
							break;
						case 8:
							filter = new SceneFilter(5, Gradient.Scene1());
							break;
						case 9:
							filter = new SceneFilter(5, Gradient.Scene2());
							break;
						case 10:
							filter = new SceneFilter(5, Gradient.Scene3());
							break;
						case 11:
							filter = new FilmFilter(80);
							break;
						case 12:
							filter = new LomoFilter();
							break;
						case 13:
							filter = new BlackWhiteFilter();
							break;
						case 14:
							filter = new NoiseFilter();
							break;
						case 15:
							filter = new BrickFilter();
							break;
						case 16:
							filter = new AutoAdjustFilter();
							break;
						case 17:
							filter = new ColorQuantizeFilter();
							break;
						case 18:
							filter = new VintageFilter();
							break;
						case 19:
							filter = new SepiaFilter();
							break;
						case 20:
							filter = new FeatherFilter();
							break;
						case 21:
							filter = new XRadiationFilter();
							break;
						}
						// Each stage calls copyPixelsFromBuffer after process and before the
						// stage's bitmap is read through getImage.
						sImg = filter.process(img);
						sImg.copyPixelsFromBuffer();
						// photo_final takes the filtered bitmap here only when no drama stage
						// follows; a subtitle later replaces it again.
						if (last_drama_position <= 0)
							photo_final = sImg.getImage();
					} else
						sImg = img;
					// Drama stage: it processes sImg, which is already filtered when a filter was
					// chosen, so the overlay sits on top of the filtered photo. Each case passes
					// an overlay drawable, a logo drawable, four 20s and two fractions to
					// FillPatternFilterDrama unchanged.
					if (last_drama_position > 0) {
						switch (last_drama_position) {
						case 1:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_yes, R.drawable.logo_ftv, 20,
									20, 20, 20, 0.240, 0.080);
							break;
						case 2:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_hero, R.drawable.logo_ftv, 20,
									20, 20, 20, 0.240, 0.080);
							break;
						case 3:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_pili, R.drawable.logo_set, 20,
									20, 20, 20, 0.240, 0.200);
							break;
						case 4:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_firsttast, R.drawable.logo_set,
									20, 20, 20, 20, 0.240, 0.200);
							break;
						case 5:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_girlheart, R.drawable.logo_set,
									20, 20, 20, 20, 0.240, 0.200);
							break;
						case 6:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_fatherandson, R.drawable.logo_ftv,
									20, 20, 20, 20, 0.200, 0.080);
							break;
						case 7:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_crazy, R.drawable.logo_ftv,
									20, 20, 20, 20, 0.240, 0.080);
							break;
						case 8:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_smile, R.drawable.logo_set,
									20, 20, 20, 20, 0.220, 0.200);
							break;
						case 9:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_hand, R.drawable.logo_set,
									20, 20, 20, 20, 0.180, 0.200);
							break;
						case 10:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_homepeace, R.drawable.logo_set,
									20, 20, 20, 20, 0.240, 0.200);
							break;
						case 11:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_motherhome, R.drawable.logo_ftv,
									20, 20, 20, 20, 0.200, 0.080);
							break;
						case 12:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_bluespider, R.drawable.logo_ttv,
									20, 20, 20, 20, 0.180, 0.150);
							break;
						case 13:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_hardtoforget, R.drawable.logo_ftv,
									20, 20, 20, 20, 0.200, 0.080);
							break;
						case 14:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_mianmian, R.drawable.logo_cts,
									20, 20, 20, 20, 0.200, 0.090);
							break;
						case 15:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_rose, R.drawable.logo_ftv,
									20, 20, 20, 20, 0.240, 0.080);
							break;
						case 16:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_taiwantornado, R.drawable.logo_set,
									20, 20, 20, 20, 0.160, 0.200);
							break;
						case 17:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_wulaibo, R.drawable.logo_set,
									20, 20, 20, 20, 0.260, 0.200);
							break;
						case 18:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_parentsheart, R.drawable.logo_set,
									20, 20, 20, 20, 0.240, 0.200);
							break;
						case 19:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_perfectneighbours, R.drawable.logo_ftv,
									20, 20, 20, 20, 0.240, 0.080);
							break;
						case 20:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_talkabouttw, R.drawable.logo_set,
									20, 20, 20, 20, 0.230, 0.200);
							break;
						case 21:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_womenflower, R.drawable.logo_ttv,
									20, 20, 20, 20, 0.240, 0.150);
							break;
						case 22:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_fatherhope, R.drawable.logo_set,
									20, 20, 20, 20, 0.240, 0.200);
							break;
						case 23:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_goldtire, R.drawable.logo_set,
									20, 20, 20, 20, 0.230, 0.200);
							break;
						case 24:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_love, R.drawable.logo_ftv,
									20, 20, 20, 20, 0.080, 0.080);
							break;
						case 25:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_rainflower, R.drawable.logo_set,
									20, 20, 20, 20, 0.230, 0.200);
							break;
						case 26:
							filter = new FillPatternFilterDrama(MainActivity.this,
									R.drawable.drama_twachen, R.drawable.logo_set,
									20, 20, 20, 20, 0.240, 0.200);
							break;
						}
						sImg = filter.process(sImg);
						sImg.copyPixelsFromBuffer();
						// Without a subtitle the overlay result is final; otherwise the subtitle
						// block below sets photo_final.
						if (subtitle_string.length() == 0)
							photo_final = sImg.getImage();
					}
					// With no filter and no overlay, the photo still goes through the Default
					// filter so that sImg and photo_final come from the same pipeline as the other
					// cases.
					if (last_filter_position == 0 && last_drama_position == 0) {
						Log.i("qq", "3: ");
						filter = new Default(MainActivity.this);
						sImg = filter.process(sImg);
						sImg.copyPixelsFromBuffer();
						if (subtitle_string.length() == 0)
							photo_final = sImg.getImage();
					}
					// The text is drawn onto the bitmap of the last stage run, so for subtitle
					// "abc" with filter 0 and drama 0, photo_final is the Default output with
					// "abc" drawn on it.
					if (subtitle_string.length() != 0) {
						Log.i("qq", "4: " + subtitle_string);
						photo_final = writeTextOnDrawable(
								sImg.getImage(), subtitle_string);
					}
					return photo_final;

				} catch (final Exception ex) {
					// Toasts must be shown from the UI thread
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, ex.toString(),
									Toast.LENGTH_LONG).show();
						}
					});
				}

				catch (OutOfMemoryError ex)
				{
					if (sImg != null && !sImg.image.isRecycled()) {
						sImg.image.recycle();
						sImg.image = null;
						System.gc();
					}
					if (sImg != null && sImg.image != null && !sImg.image.isRecycled()) {
						Log.i("qq", "finally");
						sImg.image.recycle();
						sImg.image = null;
						System.gc();
					}
					// Toasts must be shown from the UI thread
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, "RAM不足",
									Toast.LENGTH_LONG).show();
						}
					});
					return null;
				}

				if (sImg != null && sImg.image.isRecycled()) {
					sImg.image.recycle();
					sImg.image = null;
					System.gc();
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, "RAM不足",
									Toast.LENGTH_LONG).show();
						}
					});
				}
				return null;
			} finally {
				// filter is cleared here on every exit path, so the next run starts with no filter
				// carried over.
				if (sImg != null && sImg.image != null && sImg.image.isRecycled()) {
					sImg.image.recycle();
					sImg.image = null;
				}
				filter = null;
				System.gc();
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result, from any failure, leaves the current picture in place; the spinner is
			// hidden either way.
			if (result != null) {
				try {
					super.onPostExecute(result);

					iv_photo.setImageBitmap(result);
				} catch (Exception ex) {
					Toast.makeText(MainActivity.this, "RAM不足", Toast.LENGTH_LONG)
							.show();
				}
			}
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Writes photo_final as a quality-100 JPEG into TaiwanDramaCamera on external storage,
	 * creating the folder if needed. It then registers the file with MediaStore and returns a file
	 * URI string, or null when writing failed or there is no photo_final to write.
	 */
	private String saveFinalImage() {
		String savedPath = null;
		if (photo_final == null) {
			Toast.makeText(this, "沒有可儲存的照片", Toast.LENGTH_LONG).show();
			return null;
		}
		try {
			String path = Environment.getExternalStorageDirectory().toString();
			path += "/TaiwanDramaCamera"; // 多建一個資料夾...
			File mediaDir = new File(path);
			if (!mediaDir.exists()) // 若不存在則創建一個新的資料夾
				mediaDir.mkdirs();
			// Two saves within the same second get different names through the random part that
			// getFileName adds.
			String fn = this.getFileName();
			File file = new File(path, fn);
			OutputStream fOut = new FileOutputStream(file.getPath()); // 將Activity中的圖片在儲存到上面所定義的資料夾
			// The stream is closed in finally, so it is released even if compress or flush throws.
			try {
				photo_final.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
			} finally {
				fOut.close();
			}
			ContentValues values = new ContentValues();
			values.put(Images.Media.TITLE, file.getName());
			values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
			// Bucket id is the hash of the file name, and the "_data" column below stores the
			// absolute path, so MediaStore can find the file.
			values.put(Images.ImageColumns.BUCKET_ID,
					file.getName().hashCode());
			values.put(Images.Media.MIME_TYPE, "image/jpeg");
			values.put("_data", file.getAbsolutePath());
			this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); // 使存入的圖片的資料會存入到系統的資料庫裡面，如此一來就會在圖片選擇的地方出現。
			// The returned string is the file path with a file scheme prefix; the save dialog
			// parses it into the intent data for ShareActivity.
			savedPath = "file:///" + file.getPath();
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "FileNotFoundException: " + e.toString(),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, "IOException: " + e.toString(),
					Toast.LENGTH_LONG).show();
		}
		return savedPath;
	}

	private String getFileName() { // 檔案存取功能
		// Names look like twd_ followed by 14 date and time digits, an underscore and a number;
		// nextInt(899999) gives 0 to 899998 with no zero padding, so that last part has 1 to 6
		// digits.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date dateNow = new Date();
		Random random = new Random();
		int random_num = random.nextInt(899999);
		return "twd_" + dateFormat.format(dateNow) + "_" + random_num + ".jpg";
	}

	/**
	 * Draws the text onto bmp itself through a Canvas and returns that same object; Canvas needs a
	 * mutable bitmap, so bmp must be mutable.
	 */
	private Bitmap writeTextOnDrawable(Bitmap bmp, String text) {
		Log.i("tf", text);
		float textSize = 30;

		// Text over 25 characters only triggers a toast; the text itself is passed on unchanged.
		if (text.length() > 25) {
			// Called from a background task, so the toast is posted to the UI thread
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainActivity.this, "最多只能輸入25個字!", Toast.LENGTH_LONG)
							.show();
				}
			});
		}

		Typeface tf;
		// Style 1 and any unknown style share the same asset, and styles 2 and 3 each load their
		// own font file.
		switch (font_style) {
		case 1:
			tf = Typeface.createFromAsset(getApplicationContext().getAssets(),
					"fonts/cyt.ttc");
			Log.i("tf", "1");
			break;
		case 2:
			tf = Typeface.createFromAsset(getApplicationContext().getAssets(),
					"fonts/msjhbd.ttf");
			Log.i("tf", "2");
			break;
		case 3:
			tf = Typeface.createFromAsset(getApplicationContext().getAssets(),
					"fonts/kaiu.ttf");
			Log.i("tf", "3");
			break;
		default:
			tf = Typeface.createFromAsset(getApplicationContext().getAssets(),
					"fonts/cyt.ttc");
			Log.i("tf", "de");
			break;
		}

		// The text is drawn twice: paint fills the glyphs, and paint_border strokes a thin outline
		// in a contrasting colour on top.
		Paint paint = new Paint();
		Paint paint_border = new Paint();
		paint.setTypeface(tf);
		paint_border.setTypeface(tf);
		paint.setStyle(Paint.Style.FILL);
		paint_border.setStyle(Paint.Style.STROKE);
		switch (font_color) {
		case 1:
			paint.setColor(Color.WHITE);
			paint_border.setColor(Color.BLACK);
			break;
		case 2:
			paint.setColor(Color.BLACK);
			paint_border.setColor(Color.WHITE);
			break;
		case 3:
			paint.setColor(Color.RED);
			paint_border.setColor(Color.BLACK);
			break;
		case 4:
			paint.setColor(0xffddc531);
			paint_border.setColor(Color.BLACK);
			break;
		default:
			paint.setColor(Color.WHITE);
			paint_border.setColor(Color.BLACK);
			break;
		}
		paint_border.setStrokeWidth(0.8f);
		paint.setTextAlign(Paint.Align.CENTER);
		paint_border.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint_border.setAntiAlias(true);
		Rect textRect = new Rect();
		// The first measurement is taken at 30 px, before the width check below.
		paint.getTextBounds(text, 0, text.length(), textRect);

		Canvas canvas = new Canvas(bmp);

		// If the text is bigger than the canvas , reduce the font size
		while (textRect.width() >= (canvas.getWidth() - 4)) // the padding on
															// either sides is
															// considered
		{
			textSize -= 1;
			if (textSize > 10f) // Ensure that the font is smoothly reduced only
								// upto a specific limit
			{
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textRect);
			} else {
				break;
			}
		}

		// The outline paint gets the size only after the loop, taking whatever value the loop
		// ended with.
		paint_border.setTextSize(textSize);
		Log.i("tf", tf.toString());
		// Calculate the positions
		int xPos = (canvas.getWidth() / 2);

		int yPos = canvas.getHeight() - 40;

		canvas.drawText(text, xPos, yPos, paint);
		// Font style 3 is drawn with the fill only and no outline.
		if (font_style != 3)
			canvas.drawText(text, xPos, yPos, paint_border);

		return bmp;
	}

	public static int convertToPixels(Context context, int nDP)

	{

		final float conversionScale = context.getResources()
				.getDisplayMetrics().density;

		// Multiplies by density and adds 0.5 so the cast rounds half up; 3 dp at density 1.5 is
		// 4.5, and adding 0.5 gives 5 px.
		return (int) ((nDP * conversionScale) + 0.5f);

	}

	private void LoadImageFilter() {
		galleryFilter.setAdapter(new ImageFilterAdapter(this));
		// setSelection only centres the gallery on the third thumbnail; last_filter_position
		// changes only on a tap, so nothing is applied at start.
		galleryFilter.setSelection(2);
		galleryFilter.setAnimationDuration(3000);
		galleryFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each tap starts a new task that combines this position with the stored drama
				// position and subtitle.
				last_filter_position = position;
				new processImageTask().execute();
			}

		});
		galleryDrama.setAdapter(new ImageFilterAdapter2(this));
		galleryDrama.setSelection(2);
		galleryDrama.setAnimationDuration(3000);
		galleryDrama.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				last_drama_position = position;
				new processImageTask().execute();
			}

		});
	}

	/**
	 * Builds a new square ImageView of gallerySize for each call, without reusing convertView; the
	 * item id equals the position, and that position is what the click listener stores.
	 */
	public class ImageFilterAdapter extends BaseAdapter {
		private Context mContext;

		public ImageFilterAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return FilterPicArray.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageview = new ImageView(mContext);
			imageview.setImageResource(FilterPicArray.get(position).filterID);
			imageview.setLayoutParams(new Gallery.LayoutParams(gallerySize, gallerySize));
			imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return imageview;
		}
	}

	/**
	 * The same adapter pattern, backed by the drama thumbnails.
	 */
	public class ImageFilterAdapter2 extends BaseAdapter {
		private Context mContext;

		public ImageFilterAdapter2(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return DramaPicArray.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageview = new ImageView(mContext);
			imageview.setImageResource(DramaPicArray.get(position).filterID);
			imageview.setLayoutParams(new Gallery.LayoutParams(gallerySize, gallerySize));
			imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return imageview;
		}
	}

	/**
	 * Pairs a drawable id with a filter instance.
	 */
	public class FilterInfo {
		public int filterID;
		public IImageFilter filter;

		public FilterInfo(int _filterID, IImageFilter _filter) {
			filterID = _filterID;
			filter = _filter;
		}
	}

	/**
	 * Wraps only a thumbnail drawable id, which the adapters read through filterID.
	 */
	public class FilterPic {
		public int filterID;

		public FilterPic(int _filterID) {
			filterID = _filterID;
		}
	}

	// 打完字按搜尋
	private View.OnClickListener submitText = new View.OnClickListener() {
		// Does the same as pressing Enter in the edit box: hides the keyboard, takes the text and
		// re-renders.
		@Override
		public void onClick(View arg0) {
			inputManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			subtitle_string = editText.getText().toString();
			new processImageTask().execute();
		}
	};

	/**
	 * A style or colour picked on FontActivity is picked up when this activity resumes, through
	 * checkIsFontChange.
	 */
	private View.OnClickListener chooseFontStyle = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) { // 文字的設定
			Intent intent = new Intent(MainActivity.this, FontActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * A subtitle picked on Subtitle2Activity is adopted in onResume through checkIsSubtitleChange.
	 */
	private View.OnClickListener chooseSubtitle = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) { // 文字的設定
			Intent intent = new Intent(MainActivity.this, Subtitle2Activity.class);
			startActivity(intent);
		}
	};

	// 選濾鏡
	private View.OnClickListener chooseFilter = new View.OnClickListener() {
		// Switching tabs only changes which panel is visible and which tab label is black; it
		// starts no render.
		@Override
		public void onClick(View arg0) {
			style = FILTER;
			galleryFilter.setVisibility(View.VISIBLE);
			galleryDrama.setVisibility(View.INVISIBLE);
			gallerySubtitle.setVisibility(View.INVISIBLE);
			btn_chooseFilter.setTextColor(Color.BLACK);
			btn_chooseDrama.setTextColor(Color.parseColor("#666666"));
			btn_inputSubtitle.setTextColor(Color.parseColor("#666666"));
			shadow.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Shows the drama gallery in place of the other two panels, with the same greying of the other
	 * tab labels.
	 */
	private View.OnClickListener chooseDrama = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			style = DRAMA;
			galleryFilter.setVisibility(View.INVISIBLE);
			galleryDrama.setVisibility(View.VISIBLE);
			gallerySubtitle.setVisibility(View.INVISIBLE);
			btn_chooseFilter.setTextColor(Color.parseColor("#666666"));
			btn_chooseDrama.setTextColor(Color.BLACK);
			btn_inputSubtitle.setTextColor(Color.parseColor("#666666"));
			shadow.setVisibility(View.INVISIBLE);
		}
	};

	// 打字
	private View.OnClickListener setSubtitle = new View.OnClickListener() {
		// Besides showing the subtitle panel, this focuses the edit box, asks for the soft
		// keyboard and shows the shadow view, which the other two tabs hide.
		@Override
		public void onClick(View arg0) {
			style = SUBTITLE;
			galleryFilter.setVisibility(View.INVISIBLE);
			galleryDrama.setVisibility(View.INVISIBLE);
			gallerySubtitle.setVisibility(View.VISIBLE);
			btn_chooseFilter.setTextColor(Color.parseColor("#666666"));
			btn_chooseDrama.setTextColor(Color.parseColor("#666666"));
			btn_inputSubtitle.setTextColor(Color.BLACK);
			editText.requestFocus();
			inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			shadow.setVisibility(View.VISIBLE);
		}
	};
}
