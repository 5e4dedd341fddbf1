package unnamed;

/**
 * Classes implementing this interface are notified when a sequence is visited.
 */
public interface SequenceNavigator extends Handler {

    /**
     * Called with the visited sequence.
     *
     * @param sequence sequence visited
     */
    void visit(TimedSequence sequence);

}
