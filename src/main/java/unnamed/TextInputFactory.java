/*
 * Builds a text input field from a required ID attribute and the optional REQUIRED, STYLEID,
 * AUTOFILLID and REGIONID attributes.
 */
package unnamed;

/**
 * Factory for input field element.
 */
public class TextInputFactory extends RegionBase {

    public TextInputFactory() {
        super("TEXTINPUT");
        attributes.addRequired("ID");
        attributes.add("REQUIRED", "NO");
        attributes.add("STYLEID", null);
        attributes.add("AUTOFILLID", null);
    }

    public Content createDefault() {
        // Both sides are lowercased, so "yes", "Yes" or "YES" marks the field required, while the
        // default "NO" leaves it optional.
        return new TextInputField(attributes.getValue("ID"), attributes.getValue("REGIONID"),
            attributes.getValue("REQUIRED").toLowerCase().equals("YES".toLowerCase()), attributes
                .getValue("STYLEID"), attributes.getValue("AUTOFILLID"));
    }
}
