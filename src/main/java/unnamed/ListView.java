package unnamed;

public interface ListView {

    void addItem(PendingRequest item);

    void removeItem(PendingRequest item);

    void clear();

    void select(int index);

    void focus(int index);
}
