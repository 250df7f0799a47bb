package filter;

import android.graphics.Color;

/** Sepia: the usual sepia matrix turns the picture into brown tones (grey 128 to 173, 154, 120). */
public class SepiaFilter extends PixelFilter {
	int filter(Image img, int x, int y, int c) {
		int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
		return rgb(0.393 * r + 0.769 * g + 0.189 * b, 0.349 * r + 0.686 * g + 0.168 * b,
				0.272 * r + 0.534 * g + 0.131 * b);
	}
}
