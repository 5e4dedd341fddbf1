/*
 * Event listener that, on any processed request, suspends the controller on a pool thread rather
 * than on the calling thread.
 */
package unnamed;

public class PowerSaverTask extends EmptyEventListener implements Runnable {

	private Suspendable controller;

	public PowerSaverTask(Suspendable controller) {
		this.controller = controller;
	}

	public void onProcess(PendingRequest event, TerminalInfo stbInfo,
			Connection config, Platform platform) {
		ThreadPool.execute(this, "PowerSaver ON");
	}

	public void run() {
		controller.setSuspended(true);
	}

}
