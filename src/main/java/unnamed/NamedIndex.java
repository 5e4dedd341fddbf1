/*
 * Immutable content that pairs a name with an int index; toString gives the default Object form.
 */
package unnamed;

public class NamedIndex implements Content {
    private String name;
    private int index;

    public NamedIndex(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public String toString() {
        return super.toString();
    }
}
