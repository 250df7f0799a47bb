package filter;

/**
 * X-ray look: the brightness is inverted (dark becomes light) and shown in a cold blue grey,
 * R, G, B = 0.8, 0.9, 1 times the inverted brightness.
 */
public class XRadiationFilter extends PixelFilter {
	int filter(Image img, int x, int y, int c) {
		int v = 255 - lum(c);
		return rgb(v * 0.8, v * 0.9, v);
	}
}
