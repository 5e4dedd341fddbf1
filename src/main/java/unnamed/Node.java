/*
 * Holds one value with next and prev links, which static helpers read and write by taking the node
 * as an argument.
 */
package unnamed;

public class Node {
    private Object value;
    private Node next;
    private Node prev;

    public Node(Object value, Node next, Node prev){
        this.value = value;
        this.next = next;
        this.prev = prev;

    }

    /**
     * Calls the value's own toString, so the value must be non-null here.
     */
    public String toString(){
        return value.toString();
    }

    public static Node setPrev(Node node, Node value) {
        node.prev = value;
        return node.prev;
    }
    /**
     * Like setPrev, returns the link it just stored.
     */
    public static Node setNext(Node node, Node value) {
        node.next = value;
        return node.next;
    }
    public static Node getNext(Node node)
    {
        return node.next;
    }
    public static Node getPrev(Node node)
    {
        return node.prev;
    }

    public static Object getValue(Node node) {
        return node.value;
    }


}
