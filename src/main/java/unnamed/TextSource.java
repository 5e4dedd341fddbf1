/*
 * Declares a text source that is given a Vector of items and can be cleared, read as characters
 * and asked whether more remain.
 */
package unnamed;

import java.util.Vector;

public interface TextSource {
    void setItems(Vector items);

    void clear();

    char[] getChars();

    boolean hasNext();
}
