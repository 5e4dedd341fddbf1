package unnamed;

/**
 * Generates a PlatformLinkAction from a LINK element.
 */
public class LinkElement extends Command2 {

    public static Class postClass; // Post class
    public static Class linkActionClass; // FormPoster class

    /**
     * Create a new LinkElement
     */
    public LinkElement() {

        super("LINK");

        target.register("POST", postClass == null ? (postClass = TextInputPostCommand.class) : postClass, (byte) 1);

        // A missing HREF attribute causes a ConfigException during parsing. ALTSEQID may be null.
        attributes.addRequired("HREF");
        attributes.add("ALTSEQID");
    }

    /**
     * @see unnamed.Command2#createDefault()
     */
    public Content createDefault() throws ConfigException {
        // The child may be absent, in which case the link action receives a null poster.
        FormPoster poster = (FormPoster) findChild(linkActionClass == null ? (linkActionClass = FormPoster.class) : linkActionClass);

        return new PlatformLinkAction(attributes.getValue("HREF"),
                attributes.getValue("ALTSEQID"),
                poster);
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
