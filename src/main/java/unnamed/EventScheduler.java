package unnamed;

import java.util.Date;
import java.util.Timer;

/**
 * Class for dispatching future events. Events are run by a java.util.Timer, with the timestamps of DelayedTasks based on the clock
 * reference.
 */
public class EventScheduler {

    /**
     * Construct the Scheduler with this reference.
     */
    public EventScheduler(ClockSync serverreference) {
        clock = serverreference;
        timer = new Timer();
        queue = new SortedList(5, 5, new ObjectComparator() {

            /**
             * Compare two events.
             *
             * @param event1 the first object
             * @param event2 the second object
             */
            public int compare(Object event1, Object event2) {
                // Orders tasks by due time, earliest first: returns 1 when event1 is due before
                // event2, 0 when equal, -1 otherwise.
                if (event1 instanceof DelayedTask && event2 instanceof DelayedTask) {
                    // The difference is only reduced to its sign, so a large gap cannot overflow
                    // the int result.
                    long l = ((DelayedTask) event2).getDelay() - ((DelayedTask) event1).getDelay();
                    int k = -1;

                    if (l == 0L) {
                        k = 0;
                    }

                    if (l > 0L) {
                        k = 1;
                    }

                    return k;
                } else {
                    // The queue must only ever hold DelayedTask objects; anything else fails the
                    // comparison.
                    throw new ClassCastException((new StringBuffer()).append("Either ").append(event1).append(" or ").append(event2).append(
                            " is not of type TimerEvent").toString());
                }
            }

        });
    }

    /**
     * Return current time.
     */
    public long getTime() {
        return clock.currentTime();
    }

    /**
     * Schedule this event.
     *
     * @param event event to add to schedule
     */
    public synchronized void schedule(DelayedTask event) {
        // Scheduling quietly does nothing when the timer or queue is missing.
        if (timer == null || queue == null) {
            return;
        } else {
            event.setCallback(this);

            // The task is tracked in the sorted queue as well as the Timer, so it can later be
            // found and cancelled by handler and priority.
            queue.insertSorted(event);
            // The task's delay is an absolute reference-clock time; it is converted to local time
            // before the Timer sees it.
            long l = clock.toLocalTime(event.getDelay());

            // A negative local time is clamped to the epoch, so an overdue task runs at once
            // rather than being rejected.
            if (l >= 0L) {
                timer.schedule(event, new Date(l));
            } else {
                timer.schedule(event, new Date(0L));
            }

            return;
        }
    }

    /**
     * Schedule this event with delay specified from current time.
     *
     * @param delay delay before event is executed
     * @param event event to add to schedule
     */
    public synchronized void scheduleDelayed(long delay, DelayedTask event) {
        // The relative delay becomes an absolute time on the reference clock, e.g. now 1000 plus
        // delay 250 gives 1250.
        event.setDelay(getTime() + delay);
        schedule(event);
    }

    /**
     * Cancel events in the EventScheduler queue.
     *
     * @param priority the priority of the events to be cancelled.
     * @param handler handler on events which are to be cancelled.
     */
    public void cancelEvents(int priority, EventHandler handler) {
        cancelMatching(priority, handler, false, false);
    }

    /**
     * Cancel all events in the EventScheduler queue with the sent handler as a receiver.
     *
     * @param handler handler on events which are to be cancelled.
     */
    public void cancelAll(EventHandler handler) {
        cancelMatching(-1, handler, false, true);
    }

    /**
     * Cancel events in the EventScheduler queue. Matching events are cancelled and removed, until the queue contains no matching events.
     *
     * @param priority the priority of the events to be cancelled.
     * @param handler handler on events which are to be cancelled.
     * @param one if true, only first matching event is cancelled.
     * @param receiver if true, all events of the given handler are cancelled regardless of priority.
     */
    private synchronized void cancelMatching(int priority, EventHandler handler, boolean one, boolean receiver) {
        if (queue != null) {
            // Walks from the end so removing an element does not shift the indexes still to be
            // visited.
            for (int j = queue.size() - 1; j >= 0; j--) {
                DelayedTask jtask = (DelayedTask) queue.get(j);

                // Handlers are compared by identity; with receiver set, priority is ignored.
                if (jtask.getHandler() == handler && (jtask.getPriority() == priority || receiver)) {
                    jtask.cancel();
                    queue.remove(jtask);

                    if (one) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Remove an event from the queue.
     *
     * @param event event to be removed from queue
     */
    public void remove(DelayedTask event) {
        // Dereferences the queue without the null check the other methods use, and runs
        // unsynchronized.
        if (queue.contains(event)) {
            queue.remove(event);
        }
    }

    private ClockSync clock;
    private Timer timer;
    private SortedList queue;
}
