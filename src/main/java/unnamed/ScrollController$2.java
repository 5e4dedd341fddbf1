package unnamed;

import java.util.TimerTask;

/**
 * Timer task that starts scrolling on the controller once the delay has passed.
 */
public class ScrollController$2 extends TimerTask {
    private final ScrollController controller;
	public ScrollController$2(ScrollController controller, ScrollController$1 unused) {
		this(controller);
	}           
    private ScrollController$2(ScrollController controller) {
        this.controller = controller;
    }
    public void run() {
        ScrollController.runTick(this.controller);
    }
}
