/*
 * Element builder for IMG that requires the SRC and REGIONID attributes and builds an ImageElement
 * from their values.
 */
package unnamed;

public class ImageFactory extends RegionBase {
    public ImageFactory() {
        super("IMG");
        attributes.addRequired("SRC");
    }

    public Content createDefault() {
        return new ImageElement(attributes.getValue("REGIONID"), attributes.getValue("SRC"));
    }
}
