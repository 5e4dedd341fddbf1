/*
 * Accepts a display layer given as a byte; LAYER_NAMES holds three layer names.
 */
package unnamed;

public interface ScreenLayer {

    public final static String[] LAYER_NAMES = { "NORMAL", "LOGO", "BACKGROUND"};

    public void setLayer(final byte layer);
}
