/*
 * A laid-out text block that adds a style id and a kind to TextLayout's alignment and characters.
 * It can be copied, and setItems appends it to a given collection.
 */
package unnamed;

import java.util.Vector;

public class TextElement extends TextLayout implements Content, TextSource {

	private String styleId;

	private int kind;

	public TextElement( char[] text, String styleId, int alignment, int kind ) {
		super( alignment, text );
		this.styleId = styleId;
		this.kind = kind;
	}

	public TextElement( TextElement other ) {
		super( other );
		this.styleId = other.styleId;
		this.kind = other.kind;
	}

	public String getStyleId() {
		return styleId;
	}

	public int getKind() {
		return kind;
	}

	public void setItems( Vector items ) {
		items.addElement( this );
	}

	public char[] getChars() {
		// Returns the inherited text array itself, so changes made through it reach the layout.
		return text;
	}

}
