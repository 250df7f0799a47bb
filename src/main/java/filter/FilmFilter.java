package filter;

import java.util.Random;

/**
 * Film grain: each pixel's brightness moves by a random amount within a span of grain levels
 * (80: up to 40 either way), the same on all three channels, so colours keep their hue. The grain
 * is seeded, so the same picture always gets the same grain.
 */
public class FilmFilter extends PixelFilter {
	private final int grain;
	private final Random random = new Random(1);

	public FilmFilter(int grain) {
		this.grain = grain;
	}

	int filter(Image img, int x, int y, int c) {
		int d = random.nextInt(grain + 1) - grain / 2;
		return rgb((c >> 16 & 0xff) + d, (c >> 8 & 0xff) + d, (c & 0xff) + d);
	}
}
