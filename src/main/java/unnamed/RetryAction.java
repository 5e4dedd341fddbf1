package unnamed;

import javax.microedition.lcdui.Command;

/**
 * When run, either cancels a pending retry or reactivates the screen.
 */
public class RetryAction extends ActionCommand {

	private boolean repeat;

	private final Suspendable screen;

	private final DisplayController display;

	public RetryAction( DisplayController display, boolean repeat, Suspendable screen ) {
		super( Messages.get( 70 ), Command.SCREEN, 0 );
		this.repeat = repeat;
		this.screen = screen;
		this.display = display;
	}

	public void execute() {
		// A repeating action removes from the display a non-repeating retry built for the same
		// display and screen.
		if ( repeat ) {
			display.removeAction( new RetryAction( display, false, screen ) );
		} else {
			screen.activate();
		}
	}

}
