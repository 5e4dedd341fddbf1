/*
 * Builds a LabeledValue from a LAYOUT element's required ID and its BG-COLOR, which defaults to
 * 0xFFFFFF.
 */
package unnamed;

public class LayoutParser extends ElementBuilder {

    public LayoutParser() {
        super("LAYOUT");
        attributes.addRequired("ID");
        attributes.add("BG-COLOR", "0xFFFFFF");
    }

    public Content createDefault() throws ConfigException {
        String bgColorString;
        int bgRGB = 0;
        try {
            bgColorString = attributes.getValue("BG-COLOR");
            if (bgColorString != null) {
                // Drops the first two characters and reads the rest as hex, e.g. 0xFF8000 gives
                // 16744448; input too short or not hex becomes ConfigException 98.
                bgRGB = Integer.parseInt(bgColorString.substring(2), 16);
            }
        } catch (NumberFormatException | IndexOutOfBoundsException eou) {
            throw new ConfigException(
                    98,
                    "Background color ("+attributes.getValue("BG-COLOR")+") is not in the right format.",eou);
        }
        return new LabeledValue(attributes.getValue("ID"), bgRGB);

    }
}
