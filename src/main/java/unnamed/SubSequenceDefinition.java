package unnamed;

public class SubSequenceDefinition extends SequenceDefinition {

	/**
	 * IGNOREBLOCKENDTIME defaults to "NO"; only "YES", in any case, turns it on.
	 */
	public SubSequenceDefinition() {
		super( "SUBSEQUENCE" );
		attributes.declareWithDefault( "IGNOREBLOCKENDTIME", "NO" );
		attributes.declare( "NEXTSEQID" );
	}

	public Sequence2 createSubsequence( String rootSequenceId ) {
		return new SubSequence( rootSequenceId,
			attributes.getString( "IGNOREBLOCKENDTIME" ).equalsIgnoreCase( "YES" ),
			attributes.getString( "NEXTSEQID" ),
			getDefaultTiming() );
	}
}
