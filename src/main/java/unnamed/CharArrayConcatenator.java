/*
 * Concatenates the character arrays of several text sources into one array, with a newline after
 * each source whose hasNext is true. Item data goes to every source, while clear and hasNext use
 * only the last source.
 */
package unnamed;

import java.util.Vector;

public class CharArrayConcatenator implements Content, TextSource {

    private final TextSource[] parts;

    public CharArrayConcatenator(TextSource[] parents) {
        this.parts = parents;
    }

    public void setItems(Vector data) {
        for (int i = 0; i < parts.length; i++) {
            parts[i].setItems(data);
        }
    }

    public void clear() {
        // Needs at least one part, since the last index is read.
        parts[parts.length - 1].clear();
    }

   

    public char[] getChars() {
        final Vector arraylets = new Vector(parts.length);
        int conlength = 0;      
        for (int i = 0; i < parts.length; i++) {
            TextSource source = parts[i];
            char[] arr = source.getChars();
            conlength += arr.length;
            // The first pass sizes the result, e.g. sources of 3 and 2 chars where only the first
            // has more give 3 + 1 + 2 = 6; the second pass copies the arrays and inserts the
            // newlines.
            if (source.hasNext()) {
                conlength++;
            }
            arraylets.addElement(arr);
        }
        char[] concated = new char[conlength];
        int pointer = 0;
        for (int j = 0; j < arraylets.size(); j++) {
            char[] arr = (char[]) arraylets.elementAt(j);
            int len = arr.length;
            System.arraycopy(arr, 0, concated, pointer, len);
            pointer += len;
            if (parts[j].hasNext()) {
                concated[pointer++] = '\n';
            }
        }
        return concated;
    }
    
    public boolean hasNext() {
        return parts[parts.length -1].hasNext();
    }
}
