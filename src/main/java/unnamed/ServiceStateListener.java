package unnamed;

/**
 * The states of the visual service for the tuned station, as the screen shows them.
 */
public interface ServiceStateListener {

	/** Tuning to a station has started. */
	public void onStart();

	/** The session with the radio server is up. */
	public void onSessionStarted();

	/** The station's logo block is shown. */
	public void onLogoShown();

	/** The service could not be looked up or reached. */
	public void onServiceUnavailable();

	/** The session has stopped. */
	public void onSessionStopped();

	/** The station has no visual service. */
	public void onNoVisualService();

	/** The connection was lost. */
	public void onConnectionLost();

	/** The server asked for a new selection. */
	public void onEnter();

	/** The server asked for a new focus. */
	public void onExit();
}
