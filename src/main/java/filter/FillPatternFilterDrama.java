package filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * A TV-drama screenshot: draws the drama's title picture in the photo's top-left corner (left and
 * top pixels from the edges) and the channel's logo in the top-right corner (right and top pixels
 * from the edges). Each is scaled, keeping its aspect, to titleWidth or logoWidth times the
 * photo's width (MainActivity passes 0.08 to 0.26), and shrunk further where it would reach into
 * the bottom margin, which stays free for the subtitle. Both are blended over the photo by their
 * alpha; the rest of the photo is left as it is.
 */
public class FillPatternFilterDrama implements IImageFilter {
	private final Context context;
	private final int title, logo, left, top, right, bottom;
	private final double titleWidth, logoWidth;

	public FillPatternFilterDrama(Context context, int title, int logo, int left, int top,
			int right, int bottom, double titleWidth, double logoWidth) {
		this.context = context;
		this.title = title;
		this.logo = logo;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.titleWidth = titleWidth;
		this.logoWidth = logoWidth;
	}

	public Image process(Image img) {
		paste(img, title, titleWidth, false);
		paste(img, logo, logoWidth, true);
		return img;
	}

	/** Draws drawable id, fraction of the photo's width wide, at the top left or top right. */
	private void paste(Image img, int id, double fraction, boolean atRight) {
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), id);
		int bw = b.getWidth(), bh = b.getHeight();
		int[] src = new int[bw * bh];
		b.getPixels(src, 0, bw, 0, 0, bw, bh);
		b.recycle();
		double scale = Math.min(fraction * img.width / bw,
				(img.height - top - bottom) / (double) bh);
		int w = (int) (bw * scale), h = (int) (bh * scale);
		int x0 = atRight ? img.width - right - w : left;
		for (int y = 0; y < h; y++)
			for (int x = Math.max(0, -x0); x < w && x0 + x < img.width; x++) {
				int s = src[(int) (y / scale) * bw + (int) (x / scale)];
				int i = (top + y) * img.width + x0 + x;
				img.pixels[i] = PixelFilter.mix(img.pixels[i], Color.red(s), Color.green(s),
						Color.blue(s), Color.alpha(s) / 255.0);
			}
	}
}
