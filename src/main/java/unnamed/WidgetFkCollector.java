package unnamed;

import java.util.Vector;

/**
 * Collects WidgetFocus children; any other content type makes the cast throw ClassCastException.
 */
public class WidgetFkCollector implements ElementHandler {
    private Vector items;
    private final WidgetItem owner;

    private WidgetFkCollector(WidgetItem owner) {
        this.owner = owner;
        items = new Vector();
    }

    public void handle(Content content) {
        WidgetFocus element = (WidgetFocus) content;
        items.addElement(element);
    }

    public Vector getItems() {
        return items;
    }

    /**
     * The marker argument is ignored.
     */
    public WidgetFkCollector(WidgetItem owner, WidgetMarker marker) {
        this(owner);
    }
}
