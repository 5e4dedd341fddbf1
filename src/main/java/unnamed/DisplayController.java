/*
 * Interface for screen navigation over a Connection: showing, hiding and stacking Displayables,
 * showing alerts with or without a CommandListener, and adding, removing or disabling commands and
 * ActionCommands. It sets no call order; that is left to implementations.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public interface DisplayController extends Connection {

	// shows a new screen
	public void show(Displayable screen, boolean backScreen);

	public void hide(Displayable screen);

	public void showMain();

	public void showBack();

	public void pushScreen(Displayable screen);

	public void showAlert(Alert alert);

	public void showAlertWithListener(Alert alert, CommandListener listener);

	public void clearAlert();

	public void removeCommand(Callback cb);

	public void addCommand(Callback cb);

	public void removeAction(ActionCommand action);

	public void refresh();

	public void reset();

	public void goBack();

	public void setCurrent(Displayable screen);

	public void clearStack();

	public void showNext();

	public void showPrevious();

	public void lock();

	public void addAction(ActionCommand action);

	public void disableAction(ActionCommand action);
}
