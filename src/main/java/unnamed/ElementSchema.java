package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The child elements a builder accepts: each tag, matched without regard to case, names the
 * builder class made for it and how often it may occur (0 any number, 1 at most once, 2 exactly
 * once, 3 at least once).
 */
public class ElementSchema {

    private final String name;
    // Keyed by the upper-cased tag: the builder class, and {occurrence, count}
    private final Hashtable classes = new Hashtable();
    private final Hashtable counts = new Hashtable();

    public ElementSchema(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Registering a tag again replaces its builder class and resets its count to zero.
     */
    public void register(String tag, Class builder, byte occurrence) {
        classes.put(tag.toUpperCase(), builder);
        counts.put(tag.toUpperCase(), new int[] { occurrence, 0 });
    }

    public boolean contains(String tag) {
        return classes.containsKey(tag.toUpperCase());
    }

    /**
     * Makes a new builder for the tag and counts the occurrence.
     */
    public ElementBuilder create(String tag) throws ConfigException {
        ((int[]) counts.get(tag.toUpperCase()))[1]++;
        // The count has already gone up, so a builder that fails to construct still counts as an
        // occurrence. The tag must be registered; contains tells whether it is.
        try {
            return (ElementBuilder) ((Class) classes.get(tag.toUpperCase())).newInstance();
        } catch (Exception e) {
            throw new ConfigException(5, "cannot make the builder of " + tag, e);
        }
    }

    /**
     * Checks that every tag occurred as often as registered; a breach raises code 98.
     */
    public void close() throws ConfigException {
        for (Enumeration tags = counts.keys(); tags.hasMoreElements();) {
            String tag = (String) tags.nextElement();
            int[] c = (int[]) counts.get(tag);
            // Occurrence 0 is never checked. For example, a tag registered with 2 fails if it
            // occurred 0 or 2 times, and one registered with 3 fails only if it never occurred.
            if ((c[0] == 1 && c[1] > 1) || (c[0] == 2 && c[1] != 1) || (c[0] == 3 && c[1] < 1)) {
                throw new ConfigException(98, name + ": wrong number of " + tag + " elements: " + c[1]);
            }
        }
    }
}
