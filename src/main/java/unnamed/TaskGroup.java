package unnamed;

/**
 * Command that invokes a group of Callbacks one after the other when executed.
 */
public class TaskGroup extends ActionCommand {
    private final Callback[] tasks;

    /**
     * Constructor to create a group holding a single Callback.
     *
     * @param label   Text label of the command.
     * @param clickIF Type of the command.
     * @param priorIF Priority of the command.
     * @param tasks   the Callback to be executed.
     */
    public TaskGroup(String label, int clickIF, int priorIF, final Callback tasks) {
        // Wraps the single callback in a one-element array. A null callback is stored as is and
        // fails when execute runs.
        this(label, clickIF, priorIF, new Callback[]{tasks});
    }

    /**
     * Constructor to create a group of Callbacks to be executed together.
     *
     * @param label   Text label of the command.
     * @param clickIF Type of the command.
     * @param priorIF Priority of the command.
     * @param tasks   array of Callbacks to be executed together.
     */
    public TaskGroup(String label, int clickIF, int priorIF, final Callback[] tasks) {
        super(label, clickIF, priorIF);
        this.tasks = tasks;
    }

    /**
     * Invokes the Callbacks passed into the constructor in order.
     */
    public void execute() {
        // Callbacks are invoked in array order on the calling thread. An exception from one
        // callback stops the remaining ones.
        for (int i = 0; i < tasks.length; i++) {
            tasks[i].proceed();
        }
    }
}
