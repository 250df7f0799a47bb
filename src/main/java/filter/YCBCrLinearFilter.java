package filter;

import android.graphics.Color;

/**
 * Levels in YCbCr: the chroma values (-0.5 to 0.5) inside the cb and cr ranges are stretched
 * linearly to the full -0.5 to 0.5, values outside are clipped; the brightness Y stays. A range
 * off centre shifts the colours: grey takes on the chroma that the range's middle lacks.
 */
public class YCBCrLinearFilter extends PixelFilter {
	public static class Range {
		final float min, max;

		public Range(float min, float max) {
			this.min = min;
			this.max = max;
		}

		double stretch(double v) {
			return Math.max(-0.5, Math.min(0.5, (v - min) / (max - min) - 0.5)) * 255;
		}
	}

	private final Range cb, cr;

	public YCBCrLinearFilter(Range cb, Range cr) {
		this.cb = cb;
		this.cr = cr;
	}

	int filter(Image img, int x, int y, int c) {
		int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
		double l = 0.299 * r + 0.587 * g + 0.114 * b;
		double u = cb.stretch((-0.168736 * r - 0.331264 * g + 0.5 * b) / 255);
		double v = cr.stretch((0.5 * r - 0.418688 * g - 0.081312 * b) / 255);
		return rgb(l + 1.402 * v, l - 0.344136 * u - 0.714136 * v, l + 1.772 * u);
	}
}
