package filter;

import android.graphics.Color;

/**
 * A faded, yellowed print: each channel is mapped linearly so that black becomes dark brown
 * (50, 35, 20) and white becomes cream (255, 240, 200).
 */
public class VintageFilter extends PixelFilter {
	int filter(Image img, int x, int y, int c) {
		return rgb(50 + Color.red(c) * 205 / 255.0, 35 + Color.green(c) * 205 / 255.0,
				20 + Color.blue(c) * 180 / 255.0);
	}
}
