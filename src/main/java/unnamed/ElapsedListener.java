package unnamed;

public interface ElapsedListener {

    /**
     * Called when the task has ended; onStopped when its start time is reached.
     */
    void onStarted(TimedTask task);

    void onStopped(TimedTask task);

    /**
     * Reports that the task's show entered a subsequence (started true) or left it; paused tells
     * whether that subsequence keeps running past the task's end.
     */
    void onChanged(boolean started, boolean paused, TimedTask timer);
}
