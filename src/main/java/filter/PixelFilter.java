package filter;

import android.graphics.Color;

/**
 * Base of the filters that work pixel by pixel: process replaces each pixel by what filter
 * returns for it. The static helpers are shared by several filters.
 */
abstract class PixelFilter implements IImageFilter {
	public Image process(Image img) {
		for (int y = 0, i = 0; y < img.height; y++)
			for (int x = 0; x < img.width; x++, i++)
				img.pixels[i] = filter(img, x, y, img.pixels[i]);
		return img;
	}

	/** The new colour of the pixel at (x, y), whose colour is c. */
	abstract int filter(Image img, int x, int y, int c);

	/** An opaque colour from channel values, each rounded and clamped to 0-255. */
	static int rgb(double r, double g, double b) {
		return Color.rgb(clamp(r), clamp(g), clamp(b));
	}

	private static int clamp(double v) {
		return v <= 0 ? 0 : v >= 255 ? 255 : (int) (v + 0.5);
	}

	/** Brightness 0-255 of c (ITU-R BT.601 weights). */
	static int lum(int c) {
		return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
	}

	/** c moved by the fraction f towards the colour (r, g, b). */
	static int mix(int c, double r, double g, double b, double f) {
		return rgb(Color.red(c) + (r - Color.red(c)) * f, Color.green(c) + (g - Color.green(c)) * f,
				Color.blue(c) + (b - Color.blue(c)) * f);
	}

	/** Distance of pixel (x, y) from the picture's centre: 0 there, nearly 1 in the corners. */
	static double edge(Image img, int x, int y) {
		double dx = x + 0.5 - img.width / 2.0, dy = y + 0.5 - img.height / 2.0;
		return Math.sqrt((dx * dx + dy * dy) * 4
				/ ((double) img.width * img.width + (double) img.height * img.height));
	}
}
