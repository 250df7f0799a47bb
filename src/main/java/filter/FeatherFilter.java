package filter;

/**
 * Feathered edges: the picture fades to white towards the edges, each pixel mixed with white by
 * d^3, d being its distance from the centre (0) to the corners (1).
 */
public class FeatherFilter extends PixelFilter {
	int filter(Image img, int x, int y, int c) {
		return mix(c, 255, 255, 255, Math.pow(edge(img, x, y), 3));
	}
}
