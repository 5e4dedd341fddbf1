package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

/**
 * Applies externally defined styles to text.
 *
 */
public class TextFormatter extends Container implements Content {

    /**
     * A list of MIME types that can be passed in as styleDef types.
     */
    public static final String[] STYLESHEET_MIME_TYPES = new String[]{
            "text/vnd.nokia.vs.stylesheet"
    };

    /**
     * The styleSheet in use.
     */
    public FontRegistry styleSheet;

    /**
     * The map in use.
     */
    public ResourceMap resources;

    /**
     * Create a new TextFormatter with an empty stylesheet and map.
     */
    public TextFormatter() {
        this(null, null);
    }

    /**
     * Create a new TextFormatter
     *
     * @param styleSheet the external StyleSheet steering formatting
     * @param map        the external ID mapping
     */
    public TextFormatter(FontRegistry styleSheet, ResourceMap map) {
        // If the stylesheet is null, use the null stylesheet
        if (styleSheet == null) {
            // A null stylesheet or map is replaced with an empty one, so the fields are never
            // null.
            styleSheet = new FontRegistry(new Hashtable());
        }

        // If the map is null, use the null map
        if (map == null) {
            map = new ResourceMap(new Hashtable(), new Hashtable());
        }

        this.styleSheet = styleSheet;
        this.resources = map;
    }

    /**
     * Register an item with the resource map.
     *
     * @param target the item to register
     */
    public void register(ColoredItem target) {
        resources.applyRegion(target);
    }

    /**
     * Apply the background colour mapped to an attribute's name to a slide
     *
     * @param slide     the slide to apply the attribute to
     * @param attribute the attribute to apply
     */
    public void applyStyle(Slide slide, TemplateLayout attribute) {
        String value = attribute.getName();

        // The looked-up layout supplies the background colour. An unmapped attribute name leaves
        // the slide unchanged.
        LabeledValue d = resources.getLayout(value);

        if (d != null) {
            slide.setBackgroundColor(d.getIndex());
        }
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Lay out a FormattedText with the style looked up for it.
     *
     * @param text   the text to lay out
     * @param width  the available space in which to layout the text
     * @param height the available space in which to layout the text
     * @param font   the font to use
     */
    public void format(TextElement text, int width, int height, Font font) {
        if (text == null) {
            throw new IllegalArgumentException("FormattedText cannot be null.");
        }

        // The style is chosen from the element's text and style together with the width and font.
        // The height parameter is ignored.
        styleSheet.lookup(
                text.getStyleId(),
                text.getKind(),
                width, font).draw(text);
    }

    /**
     * Lay out a text input with the style looked up for it.
     *
     * @param input the input element holding the prompt text to format.
     */
    public void layoutInput(TextInputField input) {
        if (input == null) {
            throw new IllegalArgumentException("TextInput cannot be null.");
        }

        // Input fields are looked up with a fixed value of 0 instead of a width.
        styleSheet.lookup(
                input.getStyleId(),
                0).draw(input);
    }

}
