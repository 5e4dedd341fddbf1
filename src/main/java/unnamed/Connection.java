package unnamed;

/**
 * The link to the screens that an action running in the background reports through.
 */
public interface Connection {

	/**
	 * Shows that something is being sent; the returned callback takes the note away again.
	 */
	public Callback createCallback();
}
