package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The DisplayController over the Platform: a back stack of screens (the radio canvas at the
 * bottom), the screen shown now, the notes and alerts, and the splash, busy, power-saver and lock
 * screens. An alert carrying an ActionCommand is taken down before its command runs.
 */
public class ContextDisplay implements DisplayController, CommandListener {

    private final Platform platform;
    private final AlertManager alerts = new AlertManager();
    private final Vector stack = new Vector();
    private Displayable current;

    public ContextDisplay(Platform platform) {
        this.platform = platform;
    }

    /**
     * Shows the screen unless it is the one shown already (the emulator would hide it again).
     */
    public synchronized void setCurrent(Displayable screen) {
        if (screen != current) {
            current = screen;
            platform.show(screen);
        }
    }

    public void show(Displayable screen, boolean backScreen) {
        if (backScreen) {
            // Pushed before it is shown, so showBack later returns to it.
            pushScreen(screen);
        }
        setCurrent(screen);
    }

    public synchronized void hide(Displayable screen) {
        // The screen leaves the stack wherever it sits; the display changes only if it was on
        // show.
        stack.removeElement(screen);
        if (screen == current) {
            showBack();
        }
    }

    public synchronized void pushScreen(Displayable screen) {
        stack.addElement(screen);
    }

    /**
     * Shows the top of the back stack; before the radio canvas is pushed there is none.
     */
    public synchronized void showBack() {
        if (!stack.isEmpty()) {
            setCurrent((Displayable) stack.lastElement());
        }
    }

    public synchronized void showMain() {
        // The stack must not be empty here; Vector.firstElement throws NoSuchElementException
        // otherwise.
        setCurrent((Displayable) stack.firstElement());
    }

    public synchronized void clearStack() {
        // Only the bottom screen, the radio canvas, stays.
        stack.setSize(1);
        showMain();
    }

    public synchronized void clearAlert() {
        if (current instanceof Alert) {
            showBack();
        }
    }

    /**
     * Shows the alert over the current screen; it returns to that screen by itself.
     */
    public void showAlert(Alert alert) {
        // current is not updated, so it still names the screen beneath the alert.
        platform.show(alert);
    }

    public void showAlertWithListener(Alert alert, CommandListener listener) {
        // With no timeout the alert stays until the listener handles a command.
        alert.setTimeout(Alert.FOREVER);
        alert.setCommandListener(listener);
        setCurrent(alert);
    }

    public void commandAction(Command c, Displayable d) {
        // The alert is taken down first, so showBack cannot replace a screen the command shows;
        // any Command that is not an ActionCommand fails the cast.
        hide(d);
        ((ActionCommand) c).execute();
    }

    /**
     * The splash: shown at once, its tune started after it is on screen; it calls cb when it ends.
     */
    public void removeCommand(Callback cb) {
        // The splash title is the MIDlet-Name attribute of the application.
        final SplashCanvas splash = new SplashCanvas(platform.getScreen().getString("MIDlet-Name"), cb);
        setCurrent(splash);
        platform.post(new Runnable() {
            public void run() {
                splash.startMusic();
            }
        });
    }

    /**
     * The power saver; a key released on it calls cb.
     */
    public void addCommand(Callback cb) {
        PowerSaverCanvas canvas = new PowerSaverCanvas(cb);
        canvas.setFullScreenMode(true);
        setCurrent(canvas);
    }

    /**
     * Asks before leaving the power saver; action does it.
     */
    public void removeAction(ActionCommand action) {
        showAlertWithListener(alerts.create(94, 57, Alert.FOREVER, new ActionCommand[] {action},
                AlertType.CONFIRMATION, false, null), this);
    }

    /**
     * Warns of little free space; action lets the start go on.
     */
    public void addAction(ActionCommand action) {
        showAlertWithListener(alerts.create(95, 0, Alert.FOREVER, new ActionCommand[] {action},
                AlertType.WARNING, false, null), this);
    }

    public void disableAction(ActionCommand action) {
        // no caller takes an action back
    }

    /**
     * Too little free space: the lock screen, and the start does not go on.
     */
    public void lock() {
        setCurrent(new LowMemoryScreen());
    }

    /**
     * Sends the application to the background.
     */
    public void goBack() {
        setCurrent(null);
    }

    public void showNext() {
        note(90, AlertType.INFO);
    }

    public void showPrevious() {
        note(91, AlertType.ERROR);
    }

    public void refresh() {
        note(92, AlertType.CONFIRMATION);
    }

    public void reset() {
        note(93, AlertType.INFO);
    }

    /**
     * A busy note over the current screen until the returned callback is called; it has no gauge,
     * which MicroEmulator's Alert refuses.
     */
    public Callback createCallback() {
        final Alert busy = alerts.create(96, 0, Alert.FOREVER, null, AlertType.INFO, false, null);
        // Shown with setCurrent, so hide finds it as current and returns to the top of the stack.
        setCurrent(busy);
        return new Callback() {
            public void proceed() {
                hide(busy);
            }
        };
    }

    private void note(int type, AlertType alertType) {
        // Notes go through showAlert and time out after 3000 ms, leaving current unchanged.
        showAlert(alerts.create(type, 0, 3000, null, alertType, false, null));
    }
}
