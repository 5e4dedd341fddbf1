package unnamed;

import java.util.Hashtable;

/**
 * Looks up images and handlers by name from maps supplied at construction.
 */
public class ResourceMap implements Content {

    private Hashtable images;
    private Hashtable handlers;

    public ResourceMap(Hashtable images, Hashtable handlers) {
        this.images = images;
        this.handlers = handlers;
    }

    public LabeledValue getImage(String name) {
        return (LabeledValue) images.get(name);
    }

    /**
     * Items with no label, or with a label that has no handler, are left unchanged.
     */
    public void applyHandler(ColoredItem item) {
        String name = item.getLabel();
        if (name != null) {
            NamedIndex result = (NamedIndex) handlers.get(name);
            if (result != null) {
                item.setBackgroundColor(result.getIndex());
            }
        }
    }

    public String toString() {
        return super.toString();
    }
}
