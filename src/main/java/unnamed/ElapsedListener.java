package unnamed;

public interface ElapsedListener {

    /**
     * Called when the task has ended; onBlockDue when its start time is reached.
     */
    void onBlockEnded(TimedTask task);

    void onBlockDue(TimedTask task);

    /**
     * Reports that the task's show entered a subsequence (inSubsequence true) or left it;
     * keepsRunning tells whether that subsequence keeps running past the task's end.
     */
    void onChanged(boolean inSubsequence, boolean keepsRunning, TimedTask task);
}
