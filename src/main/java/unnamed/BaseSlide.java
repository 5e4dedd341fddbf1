package unnamed;

import java.util.Vector;

/**
 * Parses a BASESLIDE element into the list of its content children.
 */
public class BaseSlide extends Command2 {

    public static Class textElementClass;
    public static Class imageElementClass;
    public static Class textRefClass;
    public static Class imageButtonClass;
    public static Class textInputClass;
    public static Class sequenceClass;

    public BaseSlide() {
        super("BASESLIDE");

        // Each element class is cached in a static field.
        target.register("TEXT", textElementClass == null ? (textElementClass = TextElementFactory2.class) : textElementClass,
                (byte) 0);

        target.register("IMG", imageElementClass == null ? (imageElementClass = ImageItem.class) : imageElementClass,
                (byte) 0);

        target.register("TEXTREF",
                textRefClass == null ? (textRefClass = TextRefFactory.class) : textRefClass,
                (byte) 0);

        target.register("IMGBUTTON", imageButtonClass == null ? (imageButtonClass = ImageButtonFactory.class) : imageButtonClass,
                (byte) 0);

        target.register("TEXTINPUT", textInputClass == null ? (textInputClass = TextInputFactory.class) : textInputClass,
                (byte) 0);
    }

    public Content createDefault() {

        // collect all ColoredItem children
        final Vector children = new Vector();
        ElementHandler o = new ElementHandler() {

            public void handle(Content child) {
                children.addElement(child);
            }
        };
        // Only ColoredItem children are collected, in the order collectChildren
        // reports them. With none, the result is an empty ElementList.
        collectChildren(o, sequenceClass == null ? (sequenceClass = ColoredItem.class) : sequenceClass);

        return new ElementList(children);
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A checked lookup failure is turned into an Error so that the constructors need not
            // declare it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
