/*
 * Parses a REGION element. ID, TOP, LEFT, HEIGHT, WIDTH and Z-INDEX are required and STYLEID is
 * optional, and the values are used to build a LabeledFrame.
 */
package unnamed;

public class RegionDefinition extends ElementBuilder {

	public RegionDefinition() {
		super( "REGION" );
		attributes.addRequired( "ID" );
		attributes.add( "STYLEID" );
		attributes.addRequired( "TOP" );
		attributes.addRequired( "LEFT" );
		attributes.addRequired( "HEIGHT" );
		attributes.addRequired( "WIDTH" );
		attributes.addRequired( "Z-INDEX" );
	}

	public Content createDefault() throws ConfigException {
		// WIDTH is passed before HEIGHT, the reverse of the order in which the attributes are
		// declared.
		return new LabeledFrame ( attributes.getValue( "ID" ),
			attributes.getValue( "STYLEID" ),
			attributes.getInt( "TOP" ),
			attributes.getInt( "LEFT" ),
			attributes.getInt( "WIDTH" ),
			attributes.getInt( "HEIGHT" ),
			attributes.getInt( "Z-INDEX" ) );
	}

}
