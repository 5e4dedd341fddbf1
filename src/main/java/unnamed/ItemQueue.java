/*
 * An ordered Vector of NamedItems, copied from an array and consumed by taking first and removing
 * items. first returns null when empty, and elements enumerates the live Vector.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class ItemQueue implements Content {
	private final Vector items;

	public ItemQueue(NamedItem[] itemArray) {
		items = new Vector(itemArray.length);

		for (int i = 0; i < itemArray.length; ++i) {
			items.addElement(itemArray[i]);
		}
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public NamedItem first() {
		NamedItem item = null;
		
		if (items.size() > 0) {
			item = (NamedItem) items.elementAt(0);
		}
		return item;
	}

	public Enumeration elements() {
		return items.elements();
	}

	public void remove(NamedItem item) {
		// Only the first equal occurrence is removed.
		if (items.contains(item)) {
			items.removeElement(item);
		}
	}
}
