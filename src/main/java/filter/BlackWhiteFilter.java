package filter;

import android.graphics.Color;

/** Black and white: each pixel becomes the grey of its brightness. */
public class BlackWhiteFilter extends PixelFilter {
	int filter(Image img, int x, int y, int c) {
		int v = lum(c);
		return Color.rgb(v, v, v);
	}
}
