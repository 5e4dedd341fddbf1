/*
 * Hashtable-backed ConfigReader for tests: a value put under a key is read back as a String, and
 * numbers are parsed from it. Absent keys give the caller's default, language and volume levels
 * are always null, and each getStore call builds a new RmsRecordStorage for the class.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Test fixture: the settings a MIDlet would read from its .jad, and its record stores.
 */
public class Settings extends Hashtable implements ConfigReader {

    public String getString(String key) {
        return (String) get(key);
    }

    public String getStringOr(String key, String d) {
        return containsKey(key) ? getString(key) : d;
    }

    /**
     * A key that is present but holds text that is not a number throws NumberFormatException
     * rather than falling back to the default.
     */
    public int getInt(String key, int d) {
        return containsKey(key) ? Integer.parseInt(getString(key)) : d;
    }

    public double getDouble(String key, double d) {
        return containsKey(key) ? Double.parseDouble(getString(key)) : d;
    }

    public long getLong(String key, long d) {
        return containsKey(key) ? Long.parseLong(getString(key)) : d;
    }

    public String getLanguage() {
        return null;
    }

    public ItemCollection getStore(Class clz) {
        return new RmsRecordStorage(clz);
    }

    public int[] getVolumeLevels() {
        return null;
    }
}
