/*
 * Parses a SUBSEQUENCE element that requires NEXTSEQID and has IGNOREBLOCKENDTIME defaulting to
 * NO.
 */
package unnamed;

public class SubSequenceDefinition extends SequenceDefinition {

	public SubSequenceDefinition() {
		super( "SUBSEQUENCE" );
		attributes.add( "IGNOREBLOCKENDTIME", "NO" );
		attributes.addRequired( "NEXTSEQID" );
	}

	public NamedSequence createSubsequence( String rootSequenceId ) {
		// Only "YES", in any case, sets the flag; any other value, including the default NO,
		// leaves it false.
		return new SubSequence( rootSequenceId,
			attributes.getValue( "IGNOREBLOCKENDTIME" ).equalsIgnoreCase( "YES" ),
			attributes.getValue( "NEXTSEQID" ),
			getDefaultTiming() );
	}
}
