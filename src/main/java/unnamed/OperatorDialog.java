/*
 * OptionPane that asks the user through the host display and blocks the calling thread until an
 * answer arrives. format shows a text box and waits for its result. findIndex shows an alert with
 * OK and Cancel and waits on a shared lock until commandAction records the choice.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class OperatorDialog extends OptionPane implements CommandListener {

	private boolean answered;
	private BlockingTextBox pendingInput;
	private final Command okCommand;
	private final Command cancelCommand;
	private DisplayController host;
	private int selected = -1;
	/**
	 * Static, so all instances share one lock and every notify wakes every waiting dialog.
	 */
	private static final int[] lock = new int[0];

	public OperatorDialog(DisplayController host) {
		okCommand = new Command(Messages.get(73), Command.OK, 1);
		cancelCommand = new Command(Messages.get(69), Command.CANCEL, 1);
		this.host = host;
		init(this);
	}

	public String format(String prompt, String st) {
		pendingInput = new BlockingTextBox(prompt, st, 160,
				TextField.PLAIN);
		BlockingTextBox b = pendingInput;
		host.show(b, false);
		String result = b.awaitResult();
		host.hide(b);
		pendingInput = null;
		return result;
	}

	/**
	 * Tells a pending text box to use its default and forgets it. Nothing happens when no input is
	 * pending.
	 */
	public void reset() {
		if (pendingInput != null) {
			pendingInput.useDefault();
			pendingInput = null;
		}
	}

	public void show(String message) {
		host.showAlert(new Alert(" ", message, null, AlertType.WARNING));
	}

	/**
	 * Returns 0 for OK and 1 for Cancel. It waits until commandAction sets answered, ignoring
	 * interrupts.
	 */
	public int findIndex(String title, String alertTitle) {
		Alert a = new Alert(alertTitle, title, null, AlertType.ERROR);
		answered = false;
		selected = -1;
		a.addCommand(okCommand);
		a.addCommand(cancelCommand);
		host.showAlertWithListener(a, this);
		synchronized (lock) {
			while (!answered) {
				try {
					lock.wait();
				} catch (InterruptedException e) {}
			}
		}
		host.hide(a);
		return selected;
	}

	/**
	 * Any other command leaves answered false, so a woken waiter checks again and keeps waiting.
	 */
	public void commandAction(Command c, Displayable arg1) {
		if (c.equals(okCommand)) {
			selected = 0;
			answered = true;
		} else if (c.equals(cancelCommand)) {
			selected = 1;
			answered = true;
		}
		synchronized (lock) {
			lock.notifyAll();
		}
	}

}
