package unnamed;

/**
 * The child classes are cached in static fields on first use.
 */
public class WidgetItem extends Command2 {
    public static Class eventClass;
    public static Class focusClass;
    public static Class biClass;
    public static Class fkClass;

    public WidgetItem() {
        super("WIDGET");
        target.register("WIDGETEVENT", eventClass == null ? (eventClass = WidgetEventElement.class) : eventClass, (byte) 0);
        target.register("WIDGETFOCUS", focusClass == null ? (focusClass = WidgetFocusFactory.class) : focusClass, (byte) 0);
    }

    public Content createDefault() {
        WidgetBiCollector biCollector = new WidgetBiCollector(this, null);
        // Gathers bi children and fk children into separate lists, which become one ItemList2.
        this.collectChildren(biCollector, biClass == null ? (biClass = ActionSet.class) : biClass);
        WidgetFkCollector fkCollector = new WidgetFkCollector(this, null);
        this.collectChildren(fkCollector, fkClass == null ? (fkClass = WidgetFocus.class) : fkClass);
        return new ItemList2(biCollector.getItems(), fkCollector.getItems());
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
