package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The layout of a template (TEMPLATE LAYOUT): the slide area, its style id, and the regions by id
 * that place the slide's widgets.
 */
public class TemplateLayout extends NamedRegion {

	private final Hashtable regions;

	public TemplateLayout(String styleId, int top, int left, int width, int height, Hashtable regions) {
		// The parameter order is top before left, but the superclass takes left before top.
		super(styleId, left, top, width, height);
		this.regions = regions;
	}

	/**
	 * Copies of the base-slide items followed by the slide's own items, each placed in its region,
	 * styled and z-ordered by it. Items whose region is unknown are left out.
	 */
	public Vector place(Vector slideItems, Vector baseSlideItems) {
		Vector placed = new Vector();
		int bases = baseSlideItems.size();
		for (int i = 0; i < bases + slideItems.size(); i++) {
			// Base items are copied, so placing them leaves the base slide unchanged. The slide's
			// own items are changed in place. With 2 base and 3 slide items, indexes 0-1 are
			// copies and 2-4 are slide items 0-2.
			ColoredItem item = i < bases ? ((ColoredItem) baseSlideItems.elementAt(i)).copy()
					: (ColoredItem) slideItems.elementAt(i - bases);
			// The region is looked up by the item's name, and the item is then relabelled with the
			// region's name.
			LabeledFrame region = (LabeledFrame) regions.get(item.getName());
			if (region != null) {
				item.setLabel(region.getName());
				item.setBounds(region.toRect());
				item.setZOrder(region.getIndex());
				placed.addElement(item);
			}
		}
		return placed;
	}
}
