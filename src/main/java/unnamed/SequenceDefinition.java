package unnamed;

/**
 * Parses a SEQUENCE element: its SHOW and LOOP children, in document order, make the first stage
 * of a block.
 */
public class SequenceDefinition extends ElementBuilder {

	public SequenceDefinition() {
		this( "SEQUENCE" );
	}

	public SequenceDefinition( String name ) {
		super( name );
		target.register( "SHOW", ShowFactory.class, (byte) 0 );
		target.register( "LOOP", LoopFactory.class, (byte) 0 );
		attributes.addRequired( "ID" );
	}

	public TimedSequence[] getDefaultTiming() {
		BaseCollector stages = new BaseCollector();
		collectChildren( stages, TimedSequence.class );
		TimedSequence[] timing = new TimedSequence[ stages.size() ];
		stages.copyTo( timing );
		return timing;
	}

	public Sequence2 createSubsequence( String id ) {
		return new an( id, getDefaultTiming() );
	}

	public Content createDefault() {
		return createSubsequence( attributes.getValue( "ID" ) );
	}
}
