package unnamed;

/**
 * Parses a LOOP element: its SHOW children repeated for DURATION milliseconds.
 */
public class LoopFactory extends ElementBuilder {

	public LoopFactory() {
		super( "LOOP" );
		// Occurrence 0 allows any number of SHOW children, including none.
		target.register( "SHOW", ShowFactory.class, (byte) 0 );
		attributes.addRequired( "DURATION" );
	}

	public Content createDefault() throws ConfigException {
		BaseCollector shows = new BaseCollector();
		collectChildren( shows, Show.class );
		Show[] children = new Show[ shows.size() ];
		shows.copyTo( children );
		// DURATION is read as an int, and the shows are copied into an array of exact size.
		return new Loop( attributes.getInt( "DURATION" ), children );
	}
}
