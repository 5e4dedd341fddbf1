package unnamed;

import java.util.Vector;

/**
 * Parses a BASESLIDE element into the list of its content children.
 */
public class BaseSlide extends ElementBuilder {

    public BaseSlide() {
        super("BASESLIDE");

        target.register("TEXT", SlideTextFactory.class,
                (byte) 0);

        target.register("IMG", ImageFactory.class,
                (byte) 0);

        target.register("TEXTREF",
                TextRefFactory.class,
                (byte) 0);

        target.register("IMGBUTTON", ImageButtonFactory.class,
                (byte) 0);

        target.register("TEXTINPUT", TextInputFactory.class,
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
        collectChildren(o, ColoredItem.class);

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
