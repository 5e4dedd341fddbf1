package unnamed;

/**
 * Marker type with no members; it is only passed to constructors.
 */
public class WidgetMarker {
}
