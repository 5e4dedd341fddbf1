package unnamed;

/**
 * Component that can be started and stopped.
 */
public interface Lifecycle {

    /**
     * Starts the component.
     */
    public void start();

    /**
     * Stops the component.
     */
    public void stop();

}
