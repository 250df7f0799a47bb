package filter;

import android.graphics.Color;

/**
 * A video screen seen close up. VIDEO_STAGGERED: columns of red, green and blue phosphors, each
 * showing its own channel in full and the other two halved, every other pair of rows shifted by
 * one column. VIDEO_DOTS: round dots on a 4-pixel grid, black between them.
 */
public class VideoFilter extends PixelFilter {
	public enum VIDEO_TYPE {
		VIDEO_STAGGERED, VIDEO_DOTS
	}

	private final VIDEO_TYPE type;

	public VideoFilter(VIDEO_TYPE type) {
		this.type = type;
	}

	int filter(Image img, int x, int y, int c) {
		if (type == VIDEO_TYPE.VIDEO_DOTS) {
			double dx = x % 4 - 1.5, dy = y % 4 - 1.5;
			return dx * dx + dy * dy <= 2.5 ? c : Color.BLACK;
		}
		int k = (x + y / 2 % 2) % 3;
		return rgb(Color.red(c) / (k == 0 ? 1.0 : 2.0), Color.green(c) / (k == 1 ? 1.0 : 2.0),
				Color.blue(c) / (k == 2 ? 1.0 : 2.0));
	}
}
