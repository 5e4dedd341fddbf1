package unnamed;

/**
 * Class encapsulated a portion of presentation that runs to completion is a
 * timely fashion.
 */
public abstract class NamedSequence extends SequenceItem implements Content {

    private final String id;
    private final long duration;
    private boolean active;

    /**
     * Create a sequence.
     *
     * @param id    the id of the sequence
     * @param items the items that make up this sequence id
     */
    public NamedSequence(String id, TimedSequence[] items) {
        super(items);
        this.id = id;

        // calculate the duration
        long duration = 0;
        // Duration is the sum of the item durations, for example 1000 plus 2500 gives 3500 ms. It
        // is computed once, so later changes to the items are not reflected.
        for (int i = 0, l = items.length; i < l; i++) {
            duration += items[i].getDuration();
        }
        this.duration = duration;

        // activate sequence
        activate();
    }

    /**
     * return the id
     *
     * @return the id
     */
    public String getName() {
        return id;
    }

    /**
     * returns true if the sequence is repeated
     *
     * @return true if the sequence is repeated
     */
    public boolean isLooping() {
        // Always false at this level.
        return false;
    }

    /**
     * return the duration of the sequence in ms
     *
     * @return the durationb
     */
    public long getDuration() {
        return duration;
    }

    /**
     * de-activates 'this' unless it ignores the block's end time.
     */
    public void deactivate() {
        // A sequence that ignores the block's end time stays active.
        if (!ignoresBlockEnd()) {
            // active is cleared only here and set only in activate.
            active = false;
        }
    }

    /**
     * activate the sequence; if it is ready it is stopped
     */
    public void activate() {
        // This is also called from the constructor, before subclass constructors run, so overrides
        // of isStarted and stop must not rely on subclass state.
        active = true;
        // Activation stops a sequence that is already ready, leaving it active but not running.
        if (isStarted()) {
            stop();
        }
    }

    /**
     * return true if 'this' sequence is currently active
     *
     * @return true if 'this' sequence is currently active
     */
    public boolean isActive() {
        // True from construction until deactivate, and it stays true when ignoresBlockEnd holds.
        return active;
    }

    /**
     * for debugging only; prints the contents of this object
     *
     * @return a string containing the contents
     */
    public String toString() {
        String s = "Sequence{id='" + id + '\'';
        s += " [" + super.toString() + "]";
        s += '}';
        return s;
    }

}
