package filter;

import android.content.Context;

/** The pass-through for when neither a filter nor a drama is chosen: the picture stays as it is. */
public class Default implements IImageFilter {
	public Default(Context context) {
	}

	public Image process(Image img) {
		return img;
	}
}
