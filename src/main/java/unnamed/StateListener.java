package unnamed;

/**
 * How a Sequence reports back to the block that plays it: the show is over, or the user entered
 * or left a subsequence.
 */
public interface StateListener
{
	/**
	 * TimedTask ends the block on this call, whatever the trigger.
	 */
	void onNavigate(TimedSequence stage, String trigger);

	void onStateChanged(boolean inSubsequence, boolean keepsRunning);
}
