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

        // Each element class is resolved by name once and cached in a static field. A missing
        // class raises NoClassDefFoundError when this handler is constructed.
        target.register("TEXT", textElementClass == null ? (textElementClass = loadClass("lh")) : textElementClass,
                (byte) 0);

        target.register("IMG", imageElementClass == null ? (imageElementClass = loadClass("gx")) : imageElementClass,
                (byte) 0);

        target.register("TEXTREF",
                textRefClass == null ? (textRefClass = loadClass("ei")) : textRefClass,
                (byte) 0);

        target.register("IMGBUTTON", imageButtonClass == null ? (imageButtonClass = loadClass("ap")) : imageButtonClass,
                (byte) 0);

        target.register("TEXTINPUT", textInputClass == null ? (textInputClass = loadClass("ls")) : textInputClass,
                (byte) 0);
    }

    public Content createDefault() {

        // collect all children of the "df" class
        final Vector children = new Vector();
        ElementHandler o = new ElementHandler() {

            public void handle(Content child) {
                children.addElement(child);
            }
        };
        // Only children of the class loaded as "df" are collected, in the order collectChildren
        // reports them. With none, the result is an empty ElementList.
        collectChildren(o, sequenceClass == null ? (sequenceClass = loadClass("df")) : sequenceClass);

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
