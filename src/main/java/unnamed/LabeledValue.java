/*
 * NamedIndex that holds a name and an int value and adds no behaviour of its own.
 */
package unnamed;

public class LabeledValue extends NamedIndex {

  public LabeledValue(String name, int value) {
    super(name, value);
  }

  public String toString() {
    return super.toString();
  }
}
