package filter;

/**
 * A picture operation: changes the pixels of an Image and returns it. The caller then writes
 * them into the bitmap with Image.copyPixelsFromBuffer.
 */
public interface IImageFilter {
	Image process(Image image);
}
