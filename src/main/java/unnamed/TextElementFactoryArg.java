package unnamed;

/**
 * Empty marker type for the public TextElementCollector constructor.
 */
public class TextElementFactoryArg {
}
