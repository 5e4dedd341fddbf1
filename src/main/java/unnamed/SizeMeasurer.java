package unnamed;

/**
 * Measures the text that shares a layout's first and last line.
 */
public interface SizeMeasurer {

	int trailingWidth( TextLayout sheet );

	int leadingWidth( TextLayout sheet );

}
