/*
 * Menu action that makes the display go back when processed; its request, connection and platform
 * arguments are unused.
 */
package unnamed;

public class ScreenOffListener extends EmptyEventListener{
    private DisplayController display;
    
    public ScreenOffListener(DisplayController display){
        this.display=display;
    }
    
    public void onProcess(PendingRequest sender, TerminalInfo req, Connection connection, Platform context) {
        display.goBack();
    }
}
