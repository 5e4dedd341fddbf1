/*
 * Ordered list of text lines backed by a Vector, with access by index and a lookup of the first
 * defined text direction.
 */
package unnamed;

import java.util.Vector;

public class ItemList {

  private Vector results = new Vector(2);

  public void add(TextLine result) {

    results.addElement(result);

  }

  public int size() {
    return results.size();
  }

  public TextLine get(int i) {

    return (TextLine) results.elementAt(i);

  }

  /**
   * On an empty list this asks for index -1, which Vector rejects with an exception.
   */
  public TextLine last() {
    return get(results.size() - 1);
  }

  /**
   * Scans the lines in order and returns the start direction of the first one whose direction is
   * not -1, or -1 when none has one or the list is empty.
   */
  public byte firstValidByte() {

    for (int i = 0; i < results.size(); i++) {

      byte result = Bidi.getStartDirection((TextLine) results.elementAt(i));

      if (result != -1) {
        return result;
      }
    }

    return -1;
  }

}
