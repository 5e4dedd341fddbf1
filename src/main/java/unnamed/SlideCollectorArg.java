package unnamed;

/**
 * Empty marker type for the public SlideChildCollector constructor.
 */
public class SlideCollectorArg {
}
