/*
 * Declares a LINK element with a required HREF, an optional ALTSEQID and a registered POST child
 * builder; createDefault passes both attribute values and the FormPoster child into a
 * PlatformLinkAction.
 */
package unnamed;

/**
 * Generates a PlatformLinkAction from a LINK element.
 */
public class LinkElement extends ElementBuilder {

    /**
     * Create a new LinkElement
     */
    public LinkElement() {

        super("LINK");

        target.register("POST", TextInputPostCommand.class, (byte) 1);

        attributes.addRequired("HREF");
        attributes.add("ALTSEQID");
    }

    /**
     * @see unnamed.ElementBuilder#createDefault()
     */
    public Content createDefault() throws ConfigException {
        FormPoster poster = (FormPoster) findChild(FormPoster.class);

        return new PlatformLinkAction(attributes.getValue("HREF"),
                attributes.getValue("ALTSEQID"),
                poster);
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an Error, so callers need not catch the checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
