/*
 * Lays out a text run element's lines, merging them into one TextElement when any right-to-left
 * character appears, and clears the last line before returning them. An ALIGN value of L, C or R,
 * in any case, maps to a Graphics anchor; any other value, or none, keeps the inherited alignment.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class AlignedBlock extends TextRunElement {

	public static final String[] ALIGN_VALUES = { "L", "C", "R" };

	public AlignedBlock() {
		this( "P" );
	}

	public AlignedBlock( String name ) {
		super( name );
		attributes.add( "ALIGN", null, ALIGN_VALUES );
		target.register( "S", SpanElement.class, (byte) 0 );
	}

	public TextSource[] layoutLines() {
		TextSource[] lines = super.layoutLines();

		// text containing right-to-left characters is kept as a single element
		char[] concatenatedLines = new CharArrayConcatenator( lines ).getChars();
		// Joining the lines first lets a single check cover text split across lines; the merged
		// element keeps the style id, resolved alignment and kind.
		if ( Bidi.containsRtl( concatenatedLines, 0, concatenatedLines.length ) ) {
			lines = new TextElement[]{
				new TextElement( concatenatedLines, getStyleId(), getAlignment(), this.kind ),
			};
		}

		// The guard skips an empty result, where the last index would be -1.
		if ( lines.length > 0 )
			lines[ lines.length - 1 ].clear();

		return lines;
	}

	public int getAlignment() {
		String aligned = attributes.getValue( "ALIGN" );
		int possibleAlignment = super.getAlignment();
		// When ALIGN is unset, all three comparisons are false, so super's alignment is returned.
		if ( "L".equalsIgnoreCase( aligned ) ) {
			possibleAlignment = Graphics.LEFT;
		} else if ( "R".equalsIgnoreCase( aligned ) ) {
			possibleAlignment = Graphics.RIGHT;
		} else if ( "C".equalsIgnoreCase( aligned ) ) {
			possibleAlignment =  Graphics.HCENTER;
		}
		return possibleAlignment;
	}

	public static Class classFor( String s ) {
		// A missing class becomes a NoClassDefFoundError, so callers need no checked-exception
		// handling.
		try {
			return Class.forName( s );
		} catch ( ClassNotFoundException e1 ) {
			throw new NoClassDefFoundError( e1.getMessage() );
		}
	}

}
