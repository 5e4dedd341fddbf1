package unnamed;

import java.util.Hashtable;

/**
 * Looks up an area's layouts and regions, and so their background colours, by name from maps
 * supplied at construction.
 */
public class ResourceMap implements Content {

    private Hashtable layouts;
    private Hashtable regions;

    public ResourceMap(Hashtable layouts, Hashtable regions) {
        this.layouts = layouts;
        this.regions = regions;
    }

    public LabeledValue getLayout(String name) {
        return (LabeledValue) layouts.get(name);
    }

    /**
     * Items with no label, or with a label that has no region, are left unchanged.
     */
    public void applyRegion(ColoredItem item) {
        String name = item.getLabel();
        if (name != null) {
            NamedIndex result = (NamedIndex) regions.get(name);
            if (result != null) {
                item.setBackgroundColor(result.getIndex());
            }
        }
    }

    public String toString() {
        return super.toString();
    }
}
