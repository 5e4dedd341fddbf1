package unnamed;

/**
 * Factory for input field element.
 */
public class TextInputFactory extends RegionBase {

    public TextInputFactory() {
        super("TEXTINPUT");
        attributes.declare("ID");
        attributes.setDefault("REQUIRED", "NO");
        attributes.setDefault("STYLEID", null);
        attributes.setDefault("AUTOFILLID", null);
    }

    public Content createDefault() {
        // REQUIRED is compared case-insensitively against "yes", so any other value, including the
        // default "NO", means not required.
        return new TextInputField(attributes.getValue("ID"), attributes.getValue("REGIONID"),
            attributes.getValue("REQUIRED").toLowerCase().equals("YES".toLowerCase()), attributes
                .getValue("STYLEID"), attributes.getValue("AUTOFILLID"));
    }
}
