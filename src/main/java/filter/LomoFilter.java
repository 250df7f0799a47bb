package filter;

/**
 * Lomo look: an S-curve on each channel for strong contrast and colour, and corners darkened by
 * up to 60% (factor 1 - 0.6 d^2, d the distance from the centre, 1 in the corners).
 */
public class LomoFilter extends PixelFilter {
	int filter(Image img, int x, int y, int c) {
		double d = edge(img, x, y);
		return mix(rgb(curve(c >> 16), curve(c >> 8), curve(c)), 0, 0, 0, 0.6 * d * d);
	}

	private static double curve(int v) {
		double t = (v & 0xff) / 255.0;
		return 255 * t * t * (3 - 2 * t);
	}
}
