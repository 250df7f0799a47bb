package com.lorvono.taiwandramacamera;

import android.graphics.ImageDecoder;
import android.provider.MediaStore;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/** Host gaps of Robolectric's legacy graphics on SDK 35, named in robolectric.properties. */
final class HostShadows {
	private HostShadows() {
	}

	/**
	 * No shadow stood for SDK 35's ImageDecoder.nCreate(FileDescriptor, long, boolean, Source),
	 * which ImageView.setImageURI and MediaStore's getBitmap take for a file:// photo, so the
	 * decoder came back null. This one decodes the file's bytes, as the shadow does a byte array.
	 */
	@Implements(ImageDecoder.class)
	public static class FileImageDecoder extends ShadowImageDecoder {
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
				ImageDecoder.Source source) throws IOException {
			byte[] bytes = new FileInputStream(fd).readAllBytes();
			return ImageDecoder_nCreateByteArray(bytes, 0, bytes.length, source);
		}
	}

	/** Takes the place of Robolectric's shadow, whose getBitmap gives a picture with no pixels, so the framework's own decodes the photo. */
	@Implements(MediaStore.Images.Media.class)
	public static class ImagesMedia {
	}
}
