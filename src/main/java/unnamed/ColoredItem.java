/*
 * Named container that can paint a solid background behind its children and registers itself with
 * a TextFormatter when visited.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ColoredItem extends Container implements Content {

	private String label;
	private int backgroundColor = -1;

	public String name;

	public ColoredItem(String name) {
		this.name = name;
	}

	public ColoredItem(String name, String label, int backgroundColor) {
		this.backgroundColor = backgroundColor;
		this.label = label;
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public String getName() {
		return name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String toString() {
		return super.toString();
	}

	public void paint(Graphics graphics) {
		// -1, the default, means no fill. Otherwise the whole bounds are filled from the origin,
		// and the previous colour is restored before the children paint.
		if (backgroundColor != -1) {
			int i = graphics.getColor();
			graphics.setColor(backgroundColor);
			Rect rect = getBounds();
			graphics.fillRect(0, 0, rect.getWidth(), rect.getHeight());
			graphics.setColor(i);
		}
		super.paint(graphics);
	}

	public int getType() {
		return 0;
	}

	/**
	 * Returns a new item with the same name, label and colour. No children are carried over.
	 */
	public ColoredItem copy() {
		return duplicate();
	}

	public ColoredItem duplicate() {
		return new ColoredItem(getName(), getLabel(), getBackgroundColor());
	}

	/**
	 * A null formatter is ignored.
	 */
	public void accept(TextFormatter holder) throws CodedException {
		if (holder != null) {
			holder.register(this);
		}
	}

}
