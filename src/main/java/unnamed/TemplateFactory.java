/*
 * Builds a Template from a TemplateLayout child and an ElementList child. It registers LAYOUT and
 * BASESLIDE children by class. These classes are kept in public static fields that are filled with
 * defaults only while still null. Any value stored there earlier is used instead, and all
 * instances share it.
 */
package unnamed;

/**
 * Factory which creates a Template.
 */
public class TemplateFactory extends ElementBuilder {

    public TemplateFactory() {
        super("TEMPLATE");
        if (layoutClass == null) {
            layoutClass = LayoutElement.class;
        }
        target.register("LAYOUT", layoutClass, (byte) 2);

        if (baseSlideClass == null) {
            baseSlideClass = BaseSlide.class;
        }
        target.register("BASESLIDE", baseSlideClass, (byte) 1);
    }

    public Content createDefault() {
        if (attributeClass == null) {
            attributeClass = TemplateLayout.class;
        }
        // The child is found by the class held in attributeClass, which defaults to
        // TemplateLayout.
        TemplateLayout layout = (TemplateLayout) findChild(attributeClass);

        if (elementListClass == null) {
            elementListClass = ElementList.class;
        }
        ElementList elementList = (ElementList) findChild(elementListClass);

        return new Template(layout, elementList);
    }

    /**
     * Reports a class not found by name as a NoClassDefFoundError with the same message.
     */
    public static Class loadClass(java.lang.String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public static Class layoutClass;
    public static Class baseSlideClass;
    public static Class attributeClass;
    public static Class elementListClass;
}
