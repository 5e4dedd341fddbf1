/*
 * Base element builder that adds a required REGIONID attribute in its constructor and exposes that
 * attribute's value.
 */
package unnamed;

public abstract class RegionBase extends ElementBuilder {
    public RegionBase(String name) {
        super(name);
        initRegionId();
    }

    public void initRegionId() {
        attributes.addRequired("REGIONID");
    }

    public String getRegionId() {
        return attributes.getValue("REGIONID");
    }
}
