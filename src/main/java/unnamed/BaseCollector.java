package unnamed;

import java.util.Vector;

/**
 * Collects the handled contents in order, to be copied into a typed array.
 */
public class BaseCollector implements ElementHandler {

	private final Vector items = new Vector();

	public void handle(Content item) {
		items.addElement(item);
	}

	public int size() {
		return items.size();
	}

	/**
	 * The array needs at least size() slots and an element type that every collected item fits.
	 */
	public void copyTo(Object[] a) {
		items.copyInto(a);
	}
}
