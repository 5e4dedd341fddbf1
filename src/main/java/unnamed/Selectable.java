package unnamed;

/**
 * A region whose content may be larger than its bounds and can be scrolled.
 */
public interface Selectable {

	public Component getComponent();

	/**
	 * The scroll direction: 1 horizontal, 2 vertical, anything else none.
	 */
	public int getIndex();

	public boolean setSelected(boolean on);
}
