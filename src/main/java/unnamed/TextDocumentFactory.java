package unnamed;

/**
 * Root TEXT element of a text document (.vstx): text as in a slide, without a region, which the
 * referring TEXTREF supplies.
 */
public class TextDocumentFactory extends SlideTextFactory {
    /**
     * Does nothing, so this element sets no region id; the TEXTREF supplies it.
     */
    public void initRegionId() {
    }
}
