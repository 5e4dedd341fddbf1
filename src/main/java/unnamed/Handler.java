package unnamed;

/**
 * Receives timed sequences for an operator id, provided it accepts the filter.
 */
public interface Handler {
	
	void handle(TimedSequence item, String operatorId);
	boolean accepts(String filter);

}
