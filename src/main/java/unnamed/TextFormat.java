/*
 * Holds a text string with colour, face, style, size, alignment and extent, and applies the
 * colour, font and alignment to a TextElement or TextInputField through draw.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A text style: colour, font settings and alignment; a face of -1 means FACE_PROPORTIONAL is used.
 */
public class TextFormat implements Content {
    public static String[] kinds = new String[]{"P", "H", "S"};
    public String text;
    public int color;
    public int style;
    public int size;
    public int face;
    public int alignment;
    public int extent;

    public TextFormat(String text, int color, int face, int style, int size, int alignment, int extent) {
        this.text = text;
        this.color = color;
        this.style = style;
        this.size = size;
        this.extent = extent;
        this.face = face;
        this.alignment = alignment;
        this.extent = extent;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * The -1 face is replaced in the field itself on the first call, so later reads of face see
     * FACE_PROPORTIONAL.
     */
    public Font getFont() {
        if (face == -1) {
            face = Font.FACE_PROPORTIONAL;
        }

        return Font.getFont(face, style, size);
    }

    public String getText() {
        return text;
    }

    public void draw(TextElement element) {
        element.setStyle(color, getFont(), alignment);
    }

    public void draw(TextInputField field) {
        field.setPainterStyle(color, getFont(), alignment);
    }

    /**
     * Only the face is taken from the font; style, size, text, colour and extent are copied from
     * this format.
     */
    public TextFormat copyWith(int newAlignment, Font font) {
        // A null font falls back to FACE_PROPORTIONAL.
        int newFace = font == null ? Font.FACE_PROPORTIONAL : font.getFace();
        return new TextFormat(text, color, newFace, style, size, newAlignment, extent);
    }
}
