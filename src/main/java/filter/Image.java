package filter;

import android.graphics.Bitmap;

/**
 * A picture for the filters: image is a mutable ARGB_8888 copy of the given bitmap, which is left
 * as it is, and pixels holds its colours row by row. Filters change pixels;
 * copyPixelsFromBuffer writes them into image, which a later filter or a Canvas can then use.
 */
public class Image {
	public Bitmap image;
	public final int width, height;
	public final int[] pixels;

	public Image(Bitmap bitmap) {
		image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		width = image.getWidth();
		height = image.getHeight();
		pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
	}

	public Bitmap getImage() {
		return image;
	}

	public void copyPixelsFromBuffer() {
		image.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
