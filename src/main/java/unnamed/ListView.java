/*
 * Declares how a list of PendingRequest items is shown, hidden, cleared, selected and focused.
 */
package unnamed;

public interface ListView {

    void hideItem(PendingRequest item);

    void showItem(PendingRequest item);

    void clear();

    void select(int index);

    void focus(int index);
}
