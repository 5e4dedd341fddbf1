/*
 * Callback interface that receives a DelayedTask through handle.
 */
package unnamed;

public interface EventHandler {
    void handle(DelayedTask task);
}
