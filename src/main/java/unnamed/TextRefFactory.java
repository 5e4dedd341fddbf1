package unnamed;

/**
 * Region element "TEXTREF", whose text comes from the .vstx document named by SRC.
 */
public class TextRefFactory extends RegionBase {
    public TextRefFactory() {
        super("TEXTREF");
        attributes.addRequired("SRC");
    }

    public Content createDefault() {
        // SRC names the .vstx document, and REGIONID names the region it fills.
        return new TextRefElement(attributes.getValue("REGIONID"), attributes.getValue("SRC"));
    }
}
