package unnamed;

import javax.microedition.lcdui.Command;

/**
 * When run, either cancels a pending retry or reactivates the screen.
 */
public class RetryAction extends ActionCommand {

	private boolean repeat;

	private final Suspendable screen;

	private final DisplayController queue;

	public RetryAction( DisplayController queue, boolean repeat, Suspendable screen ) {
		super( Messages.get( 70 ), Command.SCREEN, 0 );
		this.repeat = repeat;
		this.screen = screen;
		this.queue = queue;
	}

	public void execute() {
		// A repeating action removes from the queue a non-repeating retry built for the same queue
		// and screen.
		if ( repeat ) {
			queue.removeAction( new RetryAction( queue, false, screen ) );
		} else {
			screen.activate();
		}
	}

}
