/*
 * Parses a STYLESHEET element with TEXT and AREA children and combines the FontRegistry and
 * ResourceMap found among them into a TextFormatter. classFor turns a missing class into a
 * NoClassDefFoundError.
 */
package unnamed;

public class StylesheetDefinition extends ElementBuilder {

	public StylesheetDefinition() {
		super( "STYLESHEET" );
		target.register( "TEXT", TextElementFactory.class, (byte) 1 );
		target.register( "AREA", AreaDefinition.class, (byte) 1 );
	}

	public Content createDefault() {
		return new TextFormatter( (FontRegistry)findChild( FontRegistry.class ),
			(ResourceMap)findChild( ResourceMap.class ) );
	}

	public static Class classFor( String s ) {
		try {
			return Class.forName( s );
		} catch ( ClassNotFoundException e1 ) {
			throw new NoClassDefFoundError( e1.getMessage() );
		}
	}
}
