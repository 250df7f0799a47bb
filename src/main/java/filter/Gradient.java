package filter;

import android.graphics.Color;

/**
 * Colours spread evenly from 0 (shadows) to 1 (highlights), for SceneFilter. Scene: dusk, blue
 * shadows to warm cream. Scene1: cross-processed, teal shadows to yellow. Scene2: rose, purple
 * shadows to pink. Scene3: black to white.
 */
public class Gradient {
	private final int[] stops;

	private Gradient(int... stops) {
		this.stops = stops;
	}

	public static Gradient Scene() {
		return new Gradient(0xff10183c, 0xffb06850, 0xfffff0c8);
	}

	public static Gradient Scene1() {
		return new Gradient(0xff002828, 0xff78a060, 0xffffffb0);
	}

	public static Gradient Scene2() {
		return new Gradient(0xff200020, 0xffc06080, 0xffffe8f0);
	}

	public static Gradient Scene3() {
		return new Gradient(Color.BLACK, Color.WHITE);
	}

	/** The colour at t (0 to 1), interpolated between the two nearest stops. */
	int colour(double t) {
		double s = t * (stops.length - 1);
		int i = Math.min((int) s, stops.length - 2);
		int b = stops[i + 1];
		return PixelFilter.mix(stops[i], Color.red(b), Color.green(b), Color.blue(b), s - i);
	}
}
