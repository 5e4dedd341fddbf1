package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * Builds the application's alerts: the title is the message with the id rank (none for 0), the
 * text the message with the id type, with text in its place {0}.
 */
public class AlertManager {

    public Alert create(int type, int rank, int duration, ActionCommand[] commands,
            AlertType alertType, boolean indicator, String text) {
        return new AlertManager$1(this, type, rank, duration, commands, alertType, indicator, text);
    }

    public String titleOf(int rank) {
        return rank == 0 ? " " : LocaleManager.getInstance().getString(rank);
    }

    public String textOf(int type, String text) {
        return LocaleManager.getInstance().format(type, new String[] {text});
    }
}
