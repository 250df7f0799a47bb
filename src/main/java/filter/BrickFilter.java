package filter;

/**
 * A brick wall over the picture: bricks of 24 x 12 pixels, each row shifted by half a brick, with
 * 2-pixel joints darkened to a third; the bricks keep the picture.
 */
public class BrickFilter extends PixelFilter {
	int filter(Image img, int x, int y, int c) {
		boolean joint = y % 12 < 2 || (x + y / 12 % 2 * 12) % 24 < 2;
		return joint ? mix(c, 0, 0, 0, 2 / 3.0) : c;
	}
}
