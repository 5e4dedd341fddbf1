package unnamed;

/**
 * Receives the triggers of timed sequences, provided it accepts the trigger.
 */
public interface Handler {
	
	void handle(TimedSequence source, String trigger);
	boolean accepts(String trigger);

}
