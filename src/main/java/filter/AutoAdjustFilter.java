package filter;

/**
 * Auto levels: each channel is stretched so that its darkest value in the picture becomes 0 and
 * its brightest 255.
 */
public class AutoAdjustFilter extends PixelFilter {
	private final int[] min = { 255, 255, 255 }, max = { 0, 0, 0 };

	@Override
	public Image process(Image img) {
		for (int c : img.pixels)
			for (int k = 0; k < 3; k++) {
				min[k] = Math.min(min[k], channel(c, k));
				max[k] = Math.max(max[k], channel(c, k));
			}
		return super.process(img);
	}

	int filter(Image img, int x, int y, int c) {
		return rgb(stretch(c, 0), stretch(c, 1), stretch(c, 2));
	}

	private double stretch(int c, int k) {
		int v = channel(c, k);
		return max[k] > min[k] ? (v - min[k]) * 255.0 / (max[k] - min[k]) : v;
	}

	/** Channel k of c: 0 red, 1 green, 2 blue. */
	private static int channel(int c, int k) {
		return c >> (16 - 8 * k) & 0xff;
	}
}
