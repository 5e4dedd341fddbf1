package unnamed;

/**
 * Parses a SHOW element: the slide SLIDEID shown for DURATION milliseconds.
 */
public class ShowFactory extends ElementBuilder {

	public ShowFactory() {
		super( "SHOW" );
		attributes.addRequired( "ID" );
		attributes.addRequired( "SLIDEID" );
		attributes.addRequired( "DURATION" );
	}

	public Content createDefault() throws ConfigException {
		// All three attributes are required. DURATION is read as an int.
		return new Show( attributes.getValue( "ID" ), attributes.getValue( "SLIDEID" ),
			attributes.getInt( "DURATION" ) );
	}
}
