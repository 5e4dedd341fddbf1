package unnamed;

public interface ElapsedListener {

    /**
     * Called when the task starts.
     */
    void onStarted(TimedTask task);

    void onStopped(TimedTask task);

    /**
     * Reports a combined change of the started and paused states.
     */
    void onChanged(boolean started, boolean paused, TimedTask timer);
}
