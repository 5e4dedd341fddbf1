package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Registry of fonts used to render text.
 * 
 * A default set of fonts is provided for when no registered font matches.
 */
public class FontRegistry implements Content {
	private Hashtable fonts;
	
	public FontRegistry(Hashtable fonts) {
		this.fonts = fonts;
	}
	
	/**
	 * Lookup the most appropriate font based on style identifiers.
	 * 
	 * @param fontId
	 *            a unique identifier for a registered font, or null
	 * @param style
	 *            the style used to pick a default font
	 * @return a custom font if one exists of the indicated style or a default font for the given style.
	 */
	public TextFormat lookup(String fontId, int style) {
		return lookup(fontId, style, Graphics.LEFT, null);
	}
	
	/**
	 * Lookup the most appropriate font based on style identifiers.
	 * 
	 * @param fontId
	 *            a unique identifier for a registered font, or null
	 * @param style
	 *            the style used to pick a default font
	 * @param size
	 *            passed on to the copy made for style 2
	 * @param chainTo
	 *            passed on to the copy made for style 2
	 * @return a custom font if one exists of the indicated style or a default font for the given style.
	 */
	public TextFormat lookup(String fontId, int style, int size, Font chainTo) {
		// A registered font wins over the defaults, which are chosen by the bold, plain, or other
		// style.
		TextFormat rc = null;
		
		if (fontId != null) {
			rc = (TextFormat)fonts.get(fontId);
		}
		
		if (rc == null) {
			if (style == Font.STYLE_BOLD) {
				rc = boldFont;
			} else if (style == Font.STYLE_PLAIN) {
				rc = plainFont;
			} else {
				rc = smallFont;
			}
		}
		
		// Style 2 always returns a copy built with size and chainTo, even for a registered font,
		// so the shared instance is never changed.
		if (style == 2) {
			return rc.copyWith(size, chainTo);
		} else {
			return rc;
		}
	}
	
	public String toString() {
		return super.toString();
	}
	
	private static final TextFormat boldFont = new TextFormat(null, 0, Font.FACE_PROPORTIONAL,
			Font.STYLE_BOLD, Font.SIZE_LARGE, Graphics.LEFT, 1);
	private static final TextFormat plainFont = new TextFormat(null, 0, Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM, Graphics.LEFT, 0);
	private static final TextFormat smallFont = new TextFormat(null, 0, Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM, Graphics.LEFT, 2);
}
