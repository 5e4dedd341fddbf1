package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A region of styled text on a slide. Text taller than the region scrolls vertically.
 */
public class BaseElement extends ColoredItem implements Selectable {

	TextContext content;
	private boolean scrolling = false;

	public BaseElement(String regionId) {
		this(new TextContext(), regionId);
	}

	public BaseElement(TextContext content, String regionId) {
		super(regionId);
		this.content = content;
	}

	/**
	 * Lays the text out in the region and keeps its height as the content height.
	 */
	public void accept(TextFormatter formatter) throws CodedException {
		// Layout runs before the height is read, since the text height is known only after it.
		content.layout(formatter, getBounds().width, getBounds().height);
		setContentHeight(content.getTextHeight());
		super.accept(formatter);
	}

	public void paint(Graphics g) {
		super.paint(g);
		// While selected, the full content height is painted; otherwise painting stops at the
		// region height.
		content.paint(g, scrolling ? getContentHeight() : getBounds().height);
	}

	/**
	 * 2 (vertical scrolling) when the text is taller than the region, else 0.
	 */
	public int getType() {
		return getContentHeight() > getBounds().height ? 2 : 0;
	}

	public int getIndex() {
		return getType();
	}

	public Component getComponent() {
		return this;
	}

	/**
	 * While scrolling, all of the text is painted, not only what fits in the region.
	 */
	public boolean setSelected(boolean on) {
		scrolling = on;
		return true;
	}

	public ColoredItem duplicate() {
		// The copy gets its own TextContext built from this one, and starts unselected.
		return new BaseElement(new TextContext(content), getName());
	}
}
