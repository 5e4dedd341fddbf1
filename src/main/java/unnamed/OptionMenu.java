package unnamed;

/**
 * The menu an ItemCommand reports to when the user picks it.
 */
public interface OptionMenu {

    /**
     * The key is passed as an Integer object; ListViewImpl ignores it.
     */
    void onSelected(PendingRequest item, Integer key);
}
