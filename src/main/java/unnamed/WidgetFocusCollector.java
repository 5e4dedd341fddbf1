package unnamed;

import java.util.Vector;

/**
 * Collects ServerEndpoint children; any other content type makes the cast throw ClassCastException.
 */
public class WidgetFocusCollector implements ElementHandler {
    private Vector items;
    private final WidgetItem owner;

    public WidgetFocusCollector(WidgetItem owner) {
        this.owner = owner;
        items = new Vector();
    }

    public void handle(Content content) {
        ServerEndpoint element = (ServerEndpoint) content;
        items.addElement(element);
    }

    public Vector getItems() {
        return items;
    }
}
