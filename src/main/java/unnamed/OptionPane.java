/*
 * Abstract base that holds one shared OptionPane. init stores the first pane it is given and
 * ignores later ones, and since init is an instance method some existing object must call it;
 * getInstance throws IllegalStateException until then.
 */
package unnamed;

public abstract class OptionPane {

    private static OptionPane instance;
    public static int NONE    = -1;
    public static int STOPPED =  0;
    public static int PLAYING =  1;

    
    public void init(OptionPane optionPane) {
        if(instance == null)
            instance = optionPane;
    }
    
    public static OptionPane getInstance() {
        if(instance == null) {
            throw new IllegalStateException("VOptionPane has not been initialized yet");
        }
        return instance;
    }
    
    public abstract void reset();
    public abstract String format(String stats, String time);
    public abstract void show(String message);
    public abstract int findIndex(String title, String disclaimer);
}
