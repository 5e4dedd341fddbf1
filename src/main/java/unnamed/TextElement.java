package unnamed;

import java.util.Vector;

/**
 * Text run that stores its style and alignment; setItems adds itself to the given list.
 */
public class TextElement extends TextLayout implements Content, TextSource {

	private String text2;

	private int fontStyle;

	public TextElement( char[] text1, String text2, int alignment, int fontStyle ) {
		super( alignment, text1 );
		this.text2 = text2;
		this.fontStyle = fontStyle;
	}

	public TextElement( TextElement other ) {
		super( other );
		this.text2 = other.text2;
		this.fontStyle = other.fontStyle;
	}

	public String getText2() {
		return text2;
	}

	public int getStyle() {
		return fontStyle;
	}

	public void setItems( Vector items ) {
		items.addElement( this );
	}

	public char[] getChars() {
		return text;
	}

}
