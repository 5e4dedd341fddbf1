package unnamed;

/**
 * Builds the region content from the ID, STYLEID, TOP, LEFT, HEIGHT, WIDTH and Z-INDEX attributes.
 */
public class RegionDefinition extends Command2 {

	public RegionDefinition() {
		super( "REGION" );
		attributes.declare( "ID" );
		attributes.declareOptional( "STYLEID" );
		attributes.declare( "TOP" );
		attributes.declare( "LEFT" );
		attributes.declare( "HEIGHT" );
		attributes.declare( "WIDTH" );
		attributes.declare( "Z-INDEX" );
	}

	public Content createDefault() throws ConfigException {
		// Arguments go in LabeledFrame's constructor order, which takes WIDTH before HEIGHT, not
		// the order they are declared in.
		return new LabeledFrame ( attributes.getString( "ID" ),
			attributes.getString( "STYLEID" ),
			attributes.getInt( "TOP" ),
			attributes.getInt( "LEFT" ),
			attributes.getInt( "WIDTH" ),
			attributes.getInt( "HEIGHT" ),
			attributes.getInt( "Z-INDEX" ) );
	}

}
