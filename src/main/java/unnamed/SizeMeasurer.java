package unnamed;

/**
 * Measures the pixel size of a text layout.
 */
public interface SizeMeasurer {

	int measureWidth( TextLayout sheet );

	int measureHeight( TextLayout sheet );

}
