/*
 * Keeps objects in a ring of doubly linked nodes and moves a cursor around it. Each add after the
 * first links the value next to head, on head's prev side. Walking prev links from head therefore
 * gives insertion order, and both next() and toString walk that way. previous() walks the next
 * links. head stays null until the first add.
 */
package unnamed;

import java.util.NoSuchElementException;

/*
A dump circular list should point to nothing when empty
 */
public class CircularList {

    private Node head;
    /**
     * Set to head by the first add and by reset; only next and previous move it.
     */
    private Node cursor;
    public int size = 0;


    public CircularList() {
        head = null;
        cursor = null;
    }

    public void add(Object value) {
        if (head == null)
        {
            // The first node links to itself both ways, so a one-item ring wraps onto itself.
            head = new Node(value, null, null);
            Node.setPrev(head, head);
            Node.setNext(head, head);
            cursor = head;
        }
        else
        {
            // For example, after adding a, b, c the prev links run a→b→c→a, so next() from head
            // returns b, then c, then a.
            Node node = new Node(value, Node.getNext(head), head);
            // The neighbours are relinked only once the new node holds both of its own links.
            Node.setPrev(Node.getNext(node), node);
            Node.setNext(Node.getPrev(node), node);
        }
        size++;
    }

    public Object peek() {
        if (size == 0){
            return null;
        }
        return Node.getValue(cursor);
    }

    public Object next() {
        if (size == 0){
            throw new NoSuchElementException();
        }
        cursor = Node.getPrev(cursor);

        return Node.getValue(cursor);
    }

    public Object previous() {
        if (size == 0){
            throw new NoSuchElementException();
        }
        cursor = Node.getNext(cursor);

        return Node.getValue(cursor);
    }

    public Object reset() {
        if (size == 0){
            throw new NoSuchElementException();
        }
        cursor = head;
        return Node.getValue(head);
    }

    public int getSize() {
        return size;
    }

    public String toString() {

        String result = "";
        if (head == null) {
            return result;
        }
        // Starts with head, then walks prev links after it and stops on reaching head again.
        result += head.toString();
        Node cursor = Node.getPrev(head);
        while(cursor != head) {

            result += cursor.toString();
            cursor = Node.getPrev(cursor);
        }

        return result;
    }



}
