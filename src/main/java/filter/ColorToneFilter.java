package filter;

import android.graphics.Color;

/**
 * Tints the picture: the tone colour, scaled by each pixel's brightness, is laid over the pixel
 * with the weight amount/255 (192: three quarters tone, a quarter original).
 */
public class ColorToneFilter extends PixelFilter {
	private final int tone;
	private final double amount;

	public ColorToneFilter(int tone, int amount) {
		this.tone = tone;
		this.amount = amount / 255.0;
	}

	int filter(Image img, int x, int y, int c) {
		double l = lum(c) / 255.0;
		return mix(c, Color.red(tone) * l, Color.green(tone) * l, Color.blue(tone) * l, amount);
	}
}
