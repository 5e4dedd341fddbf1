package unnamed;

import java.util.Vector;

/**
 * Wrapper class that allows returning of a grouping of elements to our handlers.
 */
public class ElementList implements Content {

    /**
     * collection of Content items in the ElementList
     */
    public Vector items;

    /**
     * Creates an ElementList with the collection of Content items; it is up to the
     * container to do with this list as it pleases.
     *
     * @param items a list of items the handler returns.
     */
    public ElementList(Vector items) {
        // Keeps the caller's Vector rather than a copy, so later changes to it are visible here.
        // The field is public and may also be replaced.
        this.items = items;
    }

    /**
     * Return the items in this content.
     *
     * @return items in this content
     */
    public Vector getItems() {
        return items;
    }

    public String toString() {
        return super.toString();
    }

}
