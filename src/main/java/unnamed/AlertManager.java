package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Gauge;

/**
 * Builds the application's alerts: the title is the message with the id rank (none for 0), the
 * text the message with the id type, with text in its place {0}.
 */
public class AlertManager {

    /**
     * Every alert built here is a CommandAlert; duration becomes its timeout, so Alert.FOREVER
     * keeps it up until it is dismissed.
     */
    public Alert create(int type, int rank, int duration, ActionCommand[] commands,
            AlertType alertType, boolean indicator, String text) {
        return new CommandAlert(this, type, rank, duration, commands, alertType, indicator, text);
    }

    public String titleOf(int rank) {
        // Rank 0 gives a one-space title instead of a locale lookup.
        return rank == 0 ? " " : LocaleManager.getInstance().getString(rank);
    }

    public String textOf(int type, String text) {
        // The text is the single argument, filling {0} of the message with the id type.
        return LocaleManager.getInstance().format(type, new String[] {text});
    }

    /**
     * An alert that keeps the commands it shows.
     */
    public static class CommandAlert extends Alert {

        //commands shown on the alert
        public ActionCommand[] commands;

        //the manager that created this alert
        private final AlertManager manager;

        /**
         * Create a displayable alert
         *
         * @param type      Selects the text of the alert
         * @param rank      Selects the title of the alert
         * @param duration  The time in milliseconds to display the alert
         * @param commands  The commands to show, may be null
         * @param alertType The type of alert to generate
         * @param indicator Whether to show a running gauge
         * @param text      Text passed on to build the alert text
         */
        public CommandAlert(AlertManager manager, int type, int rank, int
                duration,
                    ActionCommand[] commands,
                    AlertType alertType,
                    boolean indicator, String text
        ) {
            // The title and text are resolved through the manager before the alert exists, so neither
            // can be changed by this constructor.
            super(manager.titleOf(rank), manager.textOf(type, text), null, alertType);
            // this.commands is still null here, so setCommands below removes nothing before
            // adding.
            this.manager = manager;

            // Set the gauge indicator, if requested
            if (indicator)
                setIndicator(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));

            // Assign the commands to the alert
            setCommands(commands);

            // Set the timeout
            setTimeout(duration);
        }

        public ActionCommand[] getCommands() {
            return commands;
        }

        /**
         * Old commands are taken off first, so only those of the new array stay on the alert; null
         * leaves none.
         */
        public void setCommands(ActionCommand[] commands) {
            // Remove all the commands from the alert, if there are any
            for (int i = 0; this.commands != null && i < this.commands.length; i++)
                removeCommand(this.commands[i]);

            // The array is held as passed; changing its elements later does not change the
            // commands on the alert.
            this.commands = commands;

            // Add all the commands to the alert, if there are any
            for (int i = 0; this.commands != null && i < this.commands.length; i++)
                addCommand(this.commands[i]);
        }
    }
}
