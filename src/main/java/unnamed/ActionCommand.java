/*
 * An LCDUI Command that also acts as a Callback: proceed runs the subclass's execute.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public abstract class ActionCommand extends Command implements Callback {
	public ActionCommand(String label, int type, int priority) {
		super(label, type, priority);
	}

	public abstract void execute();

	public void proceed() {
		execute();
	}
}
