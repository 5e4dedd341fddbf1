package unnamed;

/**
 * Parses a REGION element with an ID and an optional background colour.
 */
public class RegionTag extends ElementBuilder {

    /**
     * Default constructor.
     */
    public RegionTag() {
        super("REGION");
        attributes.addRequired("ID");
        attributes.add("BG-COLOR");
    }

    /**
     * @see ElementBuilder#createDefault()
     */
    public Content createDefault() throws ConfigException {
        // -1 means that no background colour was given.
        int bgColor = -1;

        try {
            String color = attributes.getValue("BG-COLOR");

            if (color != null) {
                // skip the two-character prefix and parse the rest as hex
                bgColor = Integer.parseInt(color.substring(2), 16);
            }
        } catch (NumberFormatException | IndexOutOfBoundsException nfe) {
            throw new ConfigException(98,
                    "Background color (" + attributes.getValue("BG-COLOR") +
                            ") is not in the right format.");
        }

        // A missing ID attribute is reported as a ConfigException by the attribute set.
        return new NamedIndex(attributes.getValue("ID"), bgColor);
    }

}
