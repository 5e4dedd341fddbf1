/*
 * Tracks one request by sequence, key and priority and reports its life to a ProcessListener:
 * enqueue marks it queued and calls onBegin, complete calls onProcess, and cancel calls onEnd.
 */
package unnamed;

public class PendingRequest {
    private int key;
    private int priority;
    private ProcessListener queue;
    private int sequence;
    private boolean queued;
    private boolean cancelled;

    public PendingRequest(int sequence, int key, int priority, ProcessListener queue) {
        this.key = key;
        this.sequence = sequence;
        this.priority = priority;
        this.queue = queue;
        queued = false;
        cancelled = false;
    }

    public int getKey() {
        return key;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void enqueue() {
        queued = true;
        queue.onBegin(this);
    }

    /**
     * Only a queued request is processed, and the flag is cleared first, so a second complete, or
     * one after cancel, does nothing.
     */
    public void complete(TerminalInfo info, Connection connection, Platform platform) {
        if (queued) {
            queued = false;
            queue.onProcess(this, info, connection, platform);
        }

    }

    public int getSequence() {
        return sequence;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Calls onEnd every time, even for a request that was never queued; the cancelled flag is not
     * changed here, only by setCancelled.
     */
    public void cancel() {
        queued = false;
        queue.onEnd(this);
    }
}
