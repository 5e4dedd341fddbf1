package unnamed;

/**
 * Marker type used only to pick the other constructor of the timer task.
 */
public class ScrollController$1 {
}
