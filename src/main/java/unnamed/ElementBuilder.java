/*
 * Base for builders that describe one element. Each builder owns an ElementSchema named at
 * construction, an ordered list of child Content, and a table of attribute declarations with
 * defaults, required flags and allowed values. Subclasses override construct or createDefault to
 * produce the element's Content; the default throws an Error. Children are kept in insertion order
 * and can be looked up by index or by class, and close closes the schema.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ElementBuilder {

    /**
     * The schema, child list and attribute table are fixed per builder, but their contents change.
     */
    public final ElementSchema target;
    public final Vector children;
    public final Attributes attributes;

    public ElementBuilder(final String name) {
        target = new ElementSchema(name);
        children = new Vector();
        attributes = new Attributes();
    }

    /**
     * Declarations of the element's attributes, one AttributeEntry per name. Declaring a name
     * again, in any letter case, replaces the earlier entry.
     */
    public class Attributes {

        // Keyed by the upper-cased attribute name
        private Hashtable entries = new Hashtable();

        public void add(String name, String defaultValue) {
            put(name, defaultValue, false, null);
        }

        public void add(String name, String defaultValue, String[] allowedValues) {
            put(name, defaultValue, false, allowedValues);
        }

        public void add(String name) {
            add(name, null);
        }

        public void addRequired(String name) {
            put(name, null, true, null);
        }

        private void put(String name, String defaultValue, boolean required,
                String[] allowedValues) {
            entries.put(name.toUpperCase(),
                    new AttributeEntry(required, defaultValue, allowedValues));
        }

        /**
         * Lookups are uppercased too, so get("id") finds an attribute added as "Id".
         */
        public AttributeEntry get(String name) {
            return (AttributeEntry) entries.get(name.toUpperCase());
        }

        /**
         * Returns the value (the default until the parser sets one), or null when the attribute is
         * unknown or has none.
         */
        public String getValue(String name) {
            AttributeEntry entry = get(name);
            String value = null;
            if (entry != null) {
                value = entry.value;
            }
            return value;
        }

        /**
         * An unknown or unset attribute gives null, which parseInt rejects. So it raises
         * ConfigException 98 naming the element, as a value like "12a" does.
         */
        public int getInt(String name) throws ConfigException {
            try {
                return Integer.parseInt(getValue(name));
            } catch (NumberFormatException e) {
                throw new ConfigException(98, target.getName()
                        + ": value of attribute " + name
                        + " is not a number: " + getValue(name));
            }
        }

        public Enumeration names() {
            return entries.keys();
        }

    }
    
    public ElementSchema getTarget() {
        return target;
    }

    public final String getName() {
        return target.getName();
    }

    public final Attributes getAttributes() {
        return attributes;
    }

    public void setName(String name) {
    }

    public void addChild(Content child) {
        children.addElement(child);
    }

    public int childCount() {
        return children.size();
    }

    /**
     * Indices outside 0..size-1 give null rather than throwing.
     */
    public Content getChild(int index) {
        Content child;
        if (children.size() > index && index > -1) {
            child = (Content) children.elementAt(index);
        } else {
            child = null;
        }
        return child;
    }

    /**
     * Hands each child that is an instance of clazz to the handler, in insertion order.
     */
    public void collectChildren(ElementHandler handler, Class clazz) {
        for (final Enumeration enumeration = children.elements(); enumeration
                .hasMoreElements();) {
            Object o = enumeration.nextElement();
            if (clazz.isAssignableFrom(o.getClass())) {
                handler.handle((Content) o);
            }
        }
    }

    /**
     * Matches the reverse way to collectChildren. It returns the first child whose own class is
     * clazz or a supertype of clazz. Example: asking for class S returns a child of class S or of
     * a superclass of S, but not a child of a subclass of S.
     */
    public final Content findChild(Class clazz) {
        for (final Enumeration enumeration = children.elements(); enumeration
                .hasMoreElements();) {
            Object o = enumeration.nextElement();
            if (o.getClass().isAssignableFrom(clazz)) {
                return (Content) o;
            }
        }
        return null;
    }

    /**
     * Subclasses override this or createDefault. Without either, building throws an Error naming
     * the element.
     */
    public Content construct(ElementBuilder parent) throws ConfigException {
        return createDefault();
    }

    public Content createDefault() throws ConfigException {
        throw new Error("implement construct for " + target.getName());
    }

    public void close() throws ConfigException {
        target.close();
    }
    
    /**
     * value starts as the declared default and may be replaced later. The required flag and the
     * allowed values stay fixed.
     */
    public static class AttributeEntry {

        public final boolean required;
        public String value;

        private String[] allowedValues;

        public AttributeEntry(boolean required, String defaultValue,
                String[] allowedValues) {
            this.required = required;
            this.value = defaultValue;
            this.allowedValues = allowedValues;
        }

        /**
         * A null value gives false, and with no allowed list any non-null value gives true.
         * Otherwise a case-insensitive match gives true and a miss throws ConfigException 98. The
         * checked value is not stored.
         */
        public boolean validate(String value) throws ConfigException {
            boolean valid = false;
            if (value != null) {
                if (allowedValues != null) {
                    for (int i = 0; i < allowedValues.length; i++) {
                        if (allowedValues[i].equalsIgnoreCase(value)) {
                            valid = true;
                            break;
                        }
                    }
                    if (!valid) {
                        throw new ConfigException(98,
                                "attribute value " + value + " is invalid");
                    }
                } else {
                    valid = true;
                }
            }
            return valid;
        }

    }

}
