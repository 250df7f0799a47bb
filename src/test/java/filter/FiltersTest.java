/*
 * Runs each image filter over tiny bitmaps and asserts exact colours or orderings. Bitmaps are
 * uniform squares or two-pixel rows. Every case goes through run: the bitmap is wrapped in an
 * Image and processed, then copyPixelsFromBuffer is called before the result bitmap is read.
 * Colour tests use one pixel; position tests use larger squares and compare a corner with the
 * centre or with set offsets.
 */
package filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import com.lorvono.taiwandramacamera.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each filter's rule, checked on a small bitmap. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
	private static final int GREY = Color.rgb(128, 128, 128), ORANGE = Color.rgb(200, 120, 40);

	/** Runs f as MainActivity does on a size x size picture of colour c. */
	private static Bitmap run(IImageFilter f, int size, int c) {
		// Holds size*size pixels all of colour c, laid out with a row stride of size.
		int[] px = new int[size * size];
		Arrays.fill(px, c);
		return run(f, Bitmap.createBitmap(px, size, size, Bitmap.Config.ARGB_8888));
	}

	private static Bitmap run(IImageFilter f, Bitmap photo) {
		Image img = f.process(new Image(photo));
		img.copyPixelsFromBuffer();
		return img.getImage();
	}

	private static int one(IImageFilter f, int c) {
		// A 1x1 picture, so each colour rule is checked on a single pixel.
		return run(f, 1, c).getPixel(0, 0);
	}

	private static boolean grey(int c) {
		// Grey here means all three channels are equal, at any brightness.
		return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
	}

	@Test
	public void colourRules() {
		int sepia = one(new SepiaFilter(), GREY);
		assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));
		// The test expects mid grey 128 to map to 64 on every channel.
		assertEquals(Color.rgb(64, 64, 64), one(new GammaFilter(50), GREY));
		assertTrue(grey(one(new BlackWhiteFilter(), ORANGE)));
		assertEquals(Color.rgb(255, 85, 0), one(new HslModifyFilter(20), Color.RED));
		assertEquals(Color.rgb(88, 189, 254),
				one(new ColorToneFilter(Color.rgb(33, 168, 254), 192), Color.WHITE));
		assertEquals(Color.rgb(204, 230, 255), one(new XRadiationFilter(), Color.BLACK));
		// Each expected channel is a multiple of 51: 100 to 102, 30 to 51 and 200 to 204.
		assertEquals(Color.rgb(102, 51, 204), one(new ColorQuantizeFilter(), Color.rgb(100, 30, 200)));
		assertEquals(Color.rgb(50, 35, 20), one(new VintageFilter(), Color.BLACK));
		// The cb range lies below 0 on the whole, so grey's cb of 0 is stretched towards blue.
		int ycc = one(new YCBCrLinearFilter(new YCBCrLinearFilter.Range(-0.276f, 0.163f),
				new YCBCrLinearFilter.Range(-0.202f, 0.5f)), GREY);
		assertTrue(Color.blue(ycc) > Color.red(ycc) + 100);
	}

	@Test
	public void placeRules() {
		// On a 4x4 white square, the dot pattern leaves (0,0) black and (1,1) white.
		Bitmap dots = run(new VideoFilter(VideoFilter.VIDEO_TYPE.VIDEO_DOTS), 4, Color.WHITE);
		assertEquals(Color.BLACK, dots.getPixel(0, 0));
		assertEquals(Color.WHITE, dots.getPixel(1, 1));
		assertEquals(Color.rgb(255, 128, 128),
				one(new VideoFilter(VideoFilter.VIDEO_TYPE.VIDEO_STAGGERED), Color.WHITE));
		Bitmap brick = run(new BrickFilter(), 24, Color.WHITE);
		// A 24x24 white square is checked at two places: the corner is expected at grey 85, and
		// (6,6) stays white.
		assertEquals(Color.rgb(85, 85, 85), brick.getPixel(0, 0));
		assertEquals(Color.WHITE, brick.getPixel(6, 6));
		Bitmap lomo = run(new LomoFilter(), 9, GREY);
		// On a 9x9 square, (4,4) is the centre, so the corner must come out darker than the
		// middle.
		assertTrue(Color.red(lomo.getPixel(0, 0)) < Color.red(lomo.getPixel(4, 4)));
		Bitmap scene = run(new SceneFilter(5, Gradient.Scene3()), 9, ORANGE);
		assertTrue(grey(scene.getPixel(4, 4)) && grey(scene.getPixel(0, 0)));
		// Both points lose their colour, and the corner ends darker than the centre.
		assertTrue(Color.red(scene.getPixel(0, 0)) < Color.red(scene.getPixel(4, 4)));
		Bitmap feather = run(new FeatherFilter(), 9, Color.BLACK);
		// On black, the centre stays black while the corner is lifted above 100 red.
		assertEquals(Color.BLACK, feather.getPixel(4, 4));
		assertTrue(Color.red(feather.getPixel(0, 0)) > 100);
	}

	@Test
	public void pictureRules() {
		int[] px = { Color.rgb(50, 60, 70), Color.rgb(150, 160, 170) };
		// Given only the dark and light pixels, the output maps the darker to pure black and the
		// lighter to pure white.
		Bitmap auto = run(new AutoAdjustFilter(), Bitmap.createBitmap(px, 2, 1, Bitmap.Config.ARGB_8888));
		assertEquals(Color.BLACK, auto.getPixel(0, 0));
		assertEquals(Color.WHITE, auto.getPixel(1, 0));
		Bitmap film = run(new FilmFilter(80), 8, GREY);
		// (3,3) stays grey yet differs from its neighbour (4,3).
		assertTrue(grey(film.getPixel(3, 3)) && film.getPixel(3, 3) != film.getPixel(4, 3));
		Bitmap noise = run(new NoiseFilter(), 8, GREY);
		assertTrue(noise.getPixel(3, 3) != GREY || noise.getPixel(4, 3) != GREY);
	}

	@Test
	public void defaultKeepsThePhotoAndGivesADrawableCopy() {
		Context context = RuntimeEnvironment.getApplication();
		int[] px = { ORANGE, GREY };
		Bitmap out = run(new Default(context), Bitmap.createBitmap(px, 2, 1, Bitmap.Config.ARGB_8888));
		// The output must be mutable and keep both pixels unchanged.
		assertTrue(out.isMutable() && out.getPixel(0, 0) == ORANGE && out.getPixel(1, 0) == GREY);
	}

	@Test
	public void dramaPutsTitleTopLeftAndLogoTopRight() {
		Context context = RuntimeEnvironment.getApplication();
		int title = BitmapFactory.decodeResource(context.getResources(), R.drawable.drama_yes)
				.getPixel(0, 0);
		int logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_ftv)
				.getPixel(0, 0);
		int photo = 0xff123456;
		Bitmap out = run(new FillPatternFilterDrama(context, R.drawable.drama_yes, R.drawable.logo_ftv,
				20, 20, 20, 20, 0.24, 0.08), 200, photo);
		// The two corner colours must differ, or the title and logo checks could not tell the
		// images apart.
		assertNotEquals(title, logo);
		assertEquals(title, out.getPixel(20, 20));
		// The title starts at x 20 and is 48 wide, so it spans 20 to 67 and x 68 is photo.
		assertEquals(title, out.getPixel(67, 20)); // 0.24 * 200 = 48 wide
		assertEquals(photo, out.getPixel(68, 20));
		// The logo is 16 wide and ends at 179, 20 in from the right edge of 200. It spans 164 to
		// 179, so x 163 is photo.
		assertEquals(logo, out.getPixel(179, 20)); // 0.08 * 200 = 16 wide
		assertEquals(photo, out.getPixel(163, 20));
		// (19,19) lies just above and left of the title, and (100,190) near the bottom, so both
		// keep the photo's colour.
		assertEquals(photo, out.getPixel(19, 19));
		assertEquals(photo, out.getPixel(100, 190));
	}
}
