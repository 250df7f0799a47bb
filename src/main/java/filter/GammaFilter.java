package filter;

/**
 * Gamma correction with gamma = value / 100: each channel v becomes 255 * (v / 255) ^ (100 /
 * value). Gamma 50 darkens the mid-tones (128 becomes 64); values above 100 brighten them.
 */
public class GammaFilter extends PixelFilter {
	private final int[] table = new int[256];

	public GammaFilter(int value) {
		for (int v = 0; v < 256; v++)
			table[v] = (int) Math.round(255 * Math.pow(v / 255.0, 100.0 / value));
	}

	int filter(Image img, int x, int y, int c) {
		return (c & 0xff000000) | table[c >> 16 & 0xff] << 16 | table[c >> 8 & 0xff] << 8
				| table[c & 0xff];
	}
}
