package filter;

/**
 * A lomo scene: each pixel's brightness is replaced by the gradient's colour there (Scene3 gives
 * black and white), and the picture darkens towards the corners by the factor 1 - d ^ power, d
 * being the distance from the centre (0) to the corners (1); a higher power keeps more of the
 * middle bright.
 */
public class SceneFilter extends PixelFilter {
	private final double power;
	private final int[] palette = new int[256];

	public SceneFilter(double power, Gradient gradient) {
		this.power = power;
		for (int v = 0; v < 256; v++)
			palette[v] = gradient.colour(v / 255.0);
	}

	int filter(Image img, int x, int y, int c) {
		return mix(palette[lum(c)], 0, 0, 0, Math.pow(edge(img, x, y), power));
	}
}
