package unnamed;

/**
 * Builder of a run of slide text (P, H or S): its character data, line breaks and nested runs,
 * styled by the stylesheet text style named by STYLEID.
 */
public abstract class TextRunElement extends ElementBuilder {

	/** The kind of text: the index of the tag in TextFormat.kinds (P 0, H 1, S 2). */
	protected int kind;

	public TextRunElement( String name ) {
		super( name );
		// There is no break, so the last matching name wins. A name missing from kinds leaves kind
		// at 0, the P kind.
		for ( int i = 0; i < TextFormat.kinds.length; i++ ) {
			if ( TextFormat.kinds[ i ].equals( name ) ) {
				kind = i;
			}
		}
		target.register( "#PCDATA", PcDataElement.class, (byte) 0 );
		target.register( "BR", LineBreakTag.class, (byte) 0 );
		attributes.add( "STYLEID" );
	}

	public String getStyleId() {
		return attributes.getValue( "STYLEID" );
	}

	/**
	 * -1 leaves the alignment to the stylesheet.
	 */
	public int getAlignment() {
		return -1;
	}

	/**
	 * The children that are text, in document order.
	 */
	public TextSource[] layoutLines() {
		BaseCollector lines = new BaseCollector();
		collectChildren( lines, TextSource.class );
		// No text children gives an empty array, not null.
		TextSource[] result = new TextSource[ lines.size() ];
		lines.copyTo( result );
		return result;
	}

	public Content createDefault() {
		return new CharArrayConcatenator( layoutLines() );
	}
}
