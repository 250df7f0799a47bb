package filter;

import android.graphics.Color;

/**
 * Turns every pixel's hue by the given degrees (20: reds towards orange), keeping saturation
 * and lightness.
 */
public class HslModifyFilter extends PixelFilter {
	private final float degrees;
	private final float[] hsv = new float[3];

	public HslModifyFilter(float degrees) {
		this.degrees = degrees;
	}

	int filter(Image img, int x, int y, int c) {
		Color.colorToHSV(c, hsv);
		hsv[0] = ((hsv[0] + degrees) % 360 + 360) % 360;
		return Color.HSVToColor(hsv);
	}
}
