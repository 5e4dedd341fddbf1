package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Text with font settings and a position; a face of -1 means 64 is used.
 */
public class TextFormat implements Content {
    public static String[] kinds = new String[]{"P", "H", "S"};
    public String text;
    public int x;
    public int style;
    public int size;
    public int face;
    public int y;
    public int extent;

    public TextFormat(String text, int x, int face, int style, int size, int y, int extent) {
        this.text = text;
        this.x = x;
        this.style = style;
        this.size = size;
        // extent is assigned twice here.
        this.extent = extent;
        this.face = face;
        this.y = y;
        this.extent = extent;
    }

    public String toString() {
        return super.toString();
    }

    public Font getFont() {
        // Stores the replacement, so the object is changed the first time a font is requested.
        if (face == -1) {
            face = 64;
        }

        return Font.getFont(face, style, size);
    }

    public String getText() {
        return text;
    }

    public void draw(TextElement element) {
        element.setStyle(x, getFont(), y);
    }

    public void draw(TextInputField field) {
        field.setPainterStyle(x, getFont(), y);
    }

    public TextFormat copyWith(int newY, Font font) {
        // A null font falls back to face 64.
        int newFace = font == null ? 64 : font.getFace();
        return new TextFormat(text, x, newFace, style, size, newY, extent);
    }
}
