package unnamed;

/**
 * Told when a scrolling pane has shown all of its content once.
 */
public interface ScrollListener {
	public void onScrollFinished();
}
