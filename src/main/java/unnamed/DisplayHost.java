package unnamed;

/**
 * Host that shows screens and reports their commands and item events.
 */
public interface DisplayHost {

    /**
     * Set the title of this host.
     * @param title
     */
    void setTitle(String title);

    /**
     * Set the type of interactions supported by this host.
     *
     * @param mode the acceptable interaction types
     */
    void setMode(int mode);

    /**
     * @return host's media root
     */
    Component getScreen();

    /**
     * Make this host visible or not.
     * @param flag
     */
    void setVisible(boolean flag);

    /**
     * Enable or disable host.
     * @param flag
     */
    void setEnabled(boolean flag);

    /**
     * @return true if this host is paused.
     */
    boolean isPaused();

    /**
     * Request redraw at Host scope
     */
    void refresh();

    Connection getModel();

    /**
     * @return Returns the cursor.
     */
    TerminalInfo getCursor();

    /**
     * Set command listener for host.
     * @param listener
     */
    void setCommandListener(ServiceStateListener listener);

    /**
     * Set item listener for host.
     * @param listener
     */
    void setItemListener(IntListener listener);
}
