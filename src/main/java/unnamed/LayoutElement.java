/*
 * Builder for a LAYOUT element. It declares the attributes STYLEID (default empty), TOP and LEFT
 * (default Integer.MIN_VALUE) and the required HEIGHT and WIDTH, and it registers REGION as a
 * child type. createDefault gathers the LabeledFrame children into a table keyed by label. It then
 * builds a TemplateLayout from the attribute values and that table.
 */
package unnamed;

import java.util.Hashtable;

public class LayoutElement extends ElementBuilder {

  public LayoutElement() {
    super("LAYOUT");

    attributes.add("STYLEID", "");

    // When the element gives no TOP or LEFT, the layout receives Integer.MIN_VALUE for that
    // coordinate.
    attributes.add("TOP", Integer.toString(Integer.MIN_VALUE));
    attributes.add("LEFT", Integer.toString(Integer.MIN_VALUE));

    attributes.addRequired("HEIGHT");
    attributes.addRequired("WIDTH");

    target.register("REGION",
        RegionDefinition.class,
        (byte) 3);
  }

  public Content createDefault() throws ConfigException {

    // Indexes child elements by their label
    class Collector implements ElementHandler {

      private Hashtable elementIndex;

      private Collector() {
        elementIndex = new Hashtable();
      }

      public void handle(Content element) {
        String name = ( (LabeledFrame) element).getLabel();
        // A frame with no label is stored under the empty key. Hashtable.put replaces earlier
        // entries, so of two frames with the same label, or two unlabeled ones, only the last one
        // handled stays in the table.
        if (name == null) {
          name = "";
        }
        elementIndex.put(name, element);
      }

      public Hashtable getEntries() {
        return elementIndex;
      }
    }

    Collector collector = new Collector();
    collectChildren(collector,
                    LabeledFrame.class);

    return new TemplateLayout(attributes.getValue("STYLEID"),
                             attributes.getInt("TOP"),
                             attributes.getInt("LEFT"),
                             attributes.getInt("WIDTH"),
                             attributes.getInt("HEIGHT"), collector.getEntries());

  }

  /**
   * Wraps Class.forName so that a missing class surfaces as NoClassDefFoundError, an Error that
   * callers need not declare, and keeps the original message.
   */
  public static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
