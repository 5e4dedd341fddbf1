package unnamed;

/**
 * Listener of the screen's quit item: ends the application when the item is processed.
 */
public class AppExitHandler extends EmptyEventListener {

    /**
     * The screen is not kept; ending needs only the platform given to onProcess.
     */
    public AppExitHandler(RadioScreen screen) {
    }

    public void onProcess(PendingRequest item, TerminalInfo req, Connection connection, Platform context) {
        context.dismiss();
    }
}
