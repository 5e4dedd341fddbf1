package unnamed;

/**
 * List view that does nothing if called
 */
public class NoOpListView implements ListView {

    /**
     * Every method does nothing, so this object can stand in wherever a list view is required but
     * no display is wanted.
     */
    public void hideItem(PendingRequest item) {
        // Do nothing
    }

    /**
     * Nothing is stored, so hiding after showing has no effect and select never enqueues anything.
     */
    public void showItem(PendingRequest item) {
        // Do nothing
    }

    public void clear() {
        // Do nothing
    }

    public void select(int index) {
        // Do nothing
    }

    public void focus(int index) {
        // Do nothing
    }

}
