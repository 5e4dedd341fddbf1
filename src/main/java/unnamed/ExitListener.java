/*
 * Event listener that dismisses the platform whenever a request is processed.
 */
package unnamed;

public class ExitListener extends EmptyEventListener {

	public void onProcess(PendingRequest event, TerminalInfo stbInfo,
			Connection config, Platform platform) {
		platform.dismiss();
	}

}
