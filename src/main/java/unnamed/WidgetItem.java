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
        WidgetBiCollector biCollector = new WidgetBiCollector(this);
        // Gathers bi children and fk children into separate lists, which become one WidgetConfig.
        this.collectChildren(biCollector, ActionSet.class);
        WidgetFkCollector fkCollector = new WidgetFkCollector(this);
        this.collectChildren(fkCollector, ServerEndpoint.class);
        return new WidgetConfig(biCollector.getItems(), fkCollector.getItems());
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
