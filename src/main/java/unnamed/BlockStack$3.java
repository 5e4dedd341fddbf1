package unnamed;

/**
 * Marker type used only to pick a constructor.
 */
public class BlockStack$3 {
}
