package filter;

import android.graphics.Color;

/**
 * Fewer colours: each channel is rounded to the nearest of 0, 51, 102, 153, 204 and 255, which
 * leaves 216 colours.
 */
public class ColorQuantizeFilter extends PixelFilter {
	int filter(Image img, int x, int y, int c) {
		return Color.rgb(level(Color.red(c)), level(Color.green(c)), level(Color.blue(c)));
	}

	private static int level(int v) {
		return Math.round(v / 51f) * 51;
	}
}
