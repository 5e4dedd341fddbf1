package unnamed;

/**
 * Handles a menu item or key: pressed, cancelled, and performed.
 */
public interface ProcessListener {

	public void onBegin(PendingRequest sender);

	public void onEnd(PendingRequest sender);

	/**
	 * Called when the item or key is performed.
	 */
	public void onProcess(PendingRequest sender, TerminalInfo req, Connection connection, Platform context);
}
