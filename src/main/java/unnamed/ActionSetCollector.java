package unnamed;

import java.util.Vector;

/**
 * Collects ActionSet children; any other content type makes the cast throw ClassCastException.
 */
public class ActionSetCollector implements ElementHandler {
    private Vector items;
    private final WidgetItem owner;

    public ActionSetCollector(WidgetItem owner) {
        this.owner = owner;
        items = new Vector();
    }

    public void handle(Content content) {
        ActionSet element = (ActionSet) content;
        // Kept in the order handled; the same set handled twice is held twice.
        items.addElement(element);
    }

    /**
     * Returns the held vector itself, not a copy.
     */
    public Vector getItems() {
        return items;
    }
}
