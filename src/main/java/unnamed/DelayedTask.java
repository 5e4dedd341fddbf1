package unnamed;

import java.util.TimerTask;

/**
 * Task that executes later, may be canceled.
 */
public class DelayedTask extends TimerTask {

    /**
     * Number of milliseconds after which to execute.
     */
    private long delay;

    private final int priority;

    /**
     * Handler that will be run after the delay
     */
    private final EventHandler handler;

    /**
     * Scheduler that is told when the DelayedTask has been run.
     */
    private EventScheduler callback;

    /**
     * Wether this task has been canceled
     */
    private boolean cancelled = false;

    private final String name;

    /**
     * Owner of this task.
     */
    private final Object owner;

    /**
     * Create a new DelayedTask
     *
     * @param owner    Owner of this task.
     * @param delay    Time after with to run the handler
     * @param priority Priority of the task
     * @param handler  Handler to run on execution
     * @param name     Name of the task
     */
    public DelayedTask(Object owner, long delay, int priority, EventHandler handler, String name) {
        super();
        this.owner = owner;
        this.delay = delay;
        this.priority = priority;
        this.handler = handler;
        this.name = name;
    }

    /**
     * Retrieve the delay after which the handler will be run
     *
     * @return the delay, in milleseconds
     */
    public long getDelay() {
        return delay;
    }

    /**
     * Set the delay after which the handler will be run
     *
     * @param delay the delay, in milleseconds
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Set the scheduler that is told when the DelayedTask has run.
     *
     * @param callback Handler for scheduling events.
     */
    public void setCallback(EventScheduler callback) {
        this.callback = callback;
    }

    /**
     * Run the delayed task and then call the callback.
     */
    public void run() {
        // The scheduler is told to remove this task even when it was cancelled or its handler
        // threw, so such tasks still leave the scheduler.
        try {
            try {
                if (!cancelled) {
                    handler.handle(this);
                }
            } finally {
                // Throws if no callback was set; that exception is swallowed, and the task then stays
                // registered.
                callback.remove(this);
            }
        } catch (Exception e) {
            //Do nothing.
        }
    }

    /**
     * Retieve the priority of the task
     *
     * @return Priority of the task
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Retrieve the handler of the task
     *
     * @return Handler of the task
     */
    public EventHandler getHandler() {
        return handler;
    }

    public String toString() {
        return super.toString();
    }
}
