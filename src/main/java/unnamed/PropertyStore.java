/*
 * Abstract string property store backed by an in-memory Hashtable; these bodies never throw the
 * declared IOException. Hashtable rejects null, so a null key, or a null value in setValue, throws
 * NullPointerException.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class PropertyStore {

    private Hashtable values;

    public PropertyStore() {
        values = new Hashtable();
    }

    public Enumeration keys() throws IOException {
        return values.keys();
    }

    public String getValue(String key) throws IOException {
        return (String) values.get(key);
    }

    public void setValue(String key, String value) throws IOException {
        values.put(key, value);
    }
}
