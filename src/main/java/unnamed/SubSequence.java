/*
 * A NamedSequence that also holds a flag for ignoring block end time and the identifier of a
 * following sequence. Both are fixed at construction and are reported by the accessors and by
 * toString.
 */
package unnamed;

public class SubSequence extends NamedSequence {
	private final boolean ignoreEndTime;
	private final String nextSeqId;
	
	public SubSequence(String id, boolean ignoreEndTime, String nextSeqId, TimedSequence[] children) {
		super(id, children);
		
		this.ignoreEndTime = ignoreEndTime;
		this.nextSeqId = nextSeqId;
	}
	
	public boolean ignoresBlockEnd() {
		return ignoreEndTime;
	}
	
	/**
	 * @return the identifier of the next sequence.
	 */
	public String getNextSequenceId() {
		return nextSeqId;
	}
	
	public String toString() {
		return new StringBuffer().append("SubSequence").append("{").append(super.toString()).append("ignoreEndTime=")
				.append(ignoreEndTime).append(", nextSeqId='").append(nextSeqId).append('\'').append('}').toString();
	}
}
