package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls the listener's refresh once the period has passed after scheduling.
 */
public class RepeatingTimer {
    private final Refreshable listener;
    private TimerTask task;
    private final long periodMs;
    private Timer timer;

    public RepeatingTimer(long periodMs, Refreshable listener) {
        this.listener = listener;
        this.periodMs = periodMs;
    }

    public synchronized void schedule() {
        // The Timer is created on first use and reused afterwards; cancelTask never cancels it.
        if (timer == null) {
            timer = new Timer();
        }

        try {
            task = new TimerTask() {

                public void run() {
                    try {
                        listener.refresh();
                        // The task runs once: after the refresh it clears itself, so repeating
                        // requires another schedule or restart call. A task scheduled meanwhile,
                        // from the refresh or another thread, is left pending.
                        synchronized (RepeatingTimer.this) {
                            if (task == this) {
                                stop();
                            }
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            };
            // Throws IllegalStateException if the timer has been cancelled; that exception is
            // swallowed, so nothing gets scheduled.
            timer.schedule(task, periodMs);
        } catch (IllegalStateException e) {
            // ignored
        }
    }

    public synchronized void restart() {
        // The pending task is cancelled before a new one is scheduled, so at most one refresh is
        // outstanding.
        cancelTask();
        schedule();
    }

    public synchronized void stop() {
        cancelTask();
    }

    private void cancelTask() {
        if (timer != null && task != null) {
            try {
                task.cancel();
                task = null;
            } catch (IllegalStateException e) {
                // ignored
            }
        }
    }

}
