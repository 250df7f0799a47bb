package filter;

import android.graphics.Color;
import java.util.Random;

/** Colour noise: each channel of each pixel moves by a random amount, up to 32 either way. */
public class NoiseFilter extends PixelFilter {
	private final Random random = new Random();

	int filter(Image img, int x, int y, int c) {
		return rgb(Color.red(c) + noise(), Color.green(c) + noise(), Color.blue(c) + noise());
	}

	private int noise() {
		return random.nextInt(65) - 32;
	}
}
