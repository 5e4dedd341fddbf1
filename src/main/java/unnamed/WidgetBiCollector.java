package unnamed;

import java.util.Vector;

/**
 * Collects ActionSet children; any other content type makes the cast throw ClassCastException.
 */
public class WidgetBiCollector implements ElementHandler {
    private Vector items;
    private final WidgetItem owner;

    public WidgetBiCollector(WidgetItem owner) {
        this.owner = owner;
        items = new Vector();
    }

    public void handle(Content content) {
        ActionSet element = (ActionSet) content;
        items.addElement(element);
    }

    public Vector getItems() {
        return items;
    }
}
