package unnamed;

/**
 * Parses a WIDGET element: its WIDGETEVENT and WIDGETFOCUS children.
 */
public class WidgetItem extends ElementBuilder {
    public WidgetItem() {
        super("WIDGET");
        target.register("WIDGETEVENT", WidgetEventElement.class, (byte) 0);
        target.register("WIDGETFOCUS", WidgetFocusFactory.class, (byte) 0);
    }

    public Content createDefault() {
        ActionSetCollector eventCollector = new ActionSetCollector(this);
        // Gathers the widget events and the focus entries into separate lists, which become one
        // WidgetConfig.
        this.collectChildren(eventCollector, ActionSet.class);
        WidgetFocusCollector focusCollector = new WidgetFocusCollector(this);
        this.collectChildren(focusCollector, ServerEndpoint.class);
        return new WidgetConfig(eventCollector.getItems(), focusCollector.getItems());
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so callers are not forced to catch it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
