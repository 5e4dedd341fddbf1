package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract class used to define what implementations must provide in order to
 * draw on the containing canvas. This class is intended to be used to provide a
 * method API to those wishing to provide custom drawing implementations.
 */
public abstract class Component {

    /**
     * An empty, illegal rect used in place of undefined bounds.
     */
    public static final Rect EMPTY_RECT = new Rect(-1, -1, -1, -1);

    /**
     * The rectangle describing the drawing area allocated by the containing
     * Container. This is in the <b>local</b> coordinate system.
     */
    private Rect bounds = EMPTY_RECT;

    /**
     * width of the component's content, -1 until set
     */
    public int contentWidth = -1;

    /**
     * height of the component's content, -1 until set
     */
    public int contentHeight = -1;

    /**
     * The Component's parent.
     */
    private Container parent;

    /**
     * Z order of the component
     */
    public int zOrder = 0;

    /**
     * List of listeners registered with this Component.
     */
    private final Vector listeners;

    /**
     * lock to protect state of the component
     */
    private static final int[] lock = new int[0];

    /**
     * initially a component is not shown
     */
    private boolean shown = false;

    /**
     * internal flag to indicate whether to do painting on the canvas..no
     * canvas no painting...
     */
    private static boolean paintEnabled = true;

    /**
     * flag to indicate whether we need to perform a repaint; there is not
     * point repainting if painting is not enabled.
     */
    private static boolean repaintPending = false;

    /**
     * set when a paint was requested while painting was disabled, so the whole
     * component is repainted once painting is enabled again.
     */
    private static boolean deferredRepaint = false;

    /**
     * initially a component is enabled.
     */
    private boolean enabled = true;

    /**
     * Boolean flag indicating whether this is busy and needs to ignore actions
     * until is able to recover or reset. This flag is initially set to false.
     */
    private boolean busy = false;

    /**
     * Get the lock shared by all Component objects.
     */
    public static Object getLock() {
        // A single static lock for all components, so every synchronized operation here is
        // serialised across the whole hierarchy.
        return lock;
    }

    /**
     * Create a new object.
     */
    public Component() {
        listeners = new Vector(1, 2);
    }

    /**
     * If the component is not busy it will mark the component as busy and will
     * return "false" to indicate that the component was NOT busy before the
     * call.
     */
    public boolean beginBusy() {
        // Test-and-set, returning the previous state; callers restore that state with setBusy.
        boolean busy = this.busy;
        this.busy = true;

        return busy;
    }

    /**
     * Set the busy state of the component; if the value == false, a
     * repaint will be requested.
     *
     * @param state the new busy state of the component.
     */
    public void setBusy(boolean state) {
        busy = state;

        // Clearing busy always requests a repaint, even when the flag was already clear.
        if (!busy) {
            requestRepaint();
        }
    }

    /**
     * Returns the state of the busy flag for the component.
     */
    public boolean isBusy() {
        return busy;
    }

    /**
     * Request that the parent request on its parent to repaint a specified
     * portion of itself until the top of the containment hierarchy or a
     * container marked as busy is encountered.
     */
    public void requestRepaint() {
        synchronized (getLock()) {
            // If there is a parent and the parent is not busy, let it know
            if (parent != null && !parent.isBusy()) {
                parent.requestRepaint();
            }
        }
    }

    /**
     * Add a listener to the component.
     */
    public final void addListener(final PendingRequest listener) {
        synchronized (getLock()) {
            // If it is a new listener, add that listener and dispatch it
            if (!listeners.contains(listener)) {
                listeners.addElement(listener);
                dispatchAdd(listener);
            }
        }
    }

    /**
     * Dispatch a removal for each existing listener; used when this component is hidden
     */
    private void dispatchRemoveAll() {
        synchronized (getLock()) {
            // only necessary to notify if there are listeners
            int l = listeners.size();

            if (l > 0) {
                // record the current busy state
                boolean busy = beginBusy();

                // iterate and notify all listeners
                for (int i = 0; i < l; i++) {
                    dispatchRemove((PendingRequest) listeners.elementAt(i));
                }

                // reset the busy status
                setBusy(busy);
            }

        }
    }

    /**
     * Dispatch an addition for each existing listener; used when this component is shown
     */
    private void dispatchAddAll() {
        synchronized (getLock()) {
            // only necessary to notify if there are listeners
            int l = listeners.size();

            if (l > 0) {
                // record the current busy state
                boolean busy = beginBusy();

                // iterate and notify all listeners
                for (int i = 0; i < l; i++) {
                    dispatchAdd((PendingRequest) listeners.elementAt(i));
                }

                // reset the busy status
                setBusy(busy);
            }
        }
    }

    /**
     * Pass an added listener up to the parent.
     *
     * @param mm the listener which was added.
     */
    public void dispatchAdd(final PendingRequest mm) {
        synchronized (getLock()) {
            // Same busy bracketing as dispatchAddAll. The event climbs to the root through each
            // parent's dispatchAdd.
            boolean busy = beginBusy();

            if (parent != null)
                parent.dispatchAdd(mm);

            setBusy(busy);
        }
    }

    /**
     * Pass a removed listener up to the parent.
     *
     * @param mm the listener which was removed.
     */
    public void dispatchRemove(final PendingRequest mm) {
        synchronized (getLock()) {
            boolean busy = beginBusy();

            if (parent != null)
                parent.dispatchRemove(mm);

            setBusy(busy);
        }
    }

    /**
     * Remove the listener from the group; if the listener is part of the group
     * it will no-longer get notification of any changes in the group.
     */
    public final void removeListener(final PendingRequest listener) {
        synchronized (getLock()) {
            // The removal is dispatched even if the listener was never registered.
            listeners.removeElement(listener);
            dispatchRemove(listener);
        }
    }

    /**
     * Get the drawing boundaries of this component.
     */
    public Rect getBounds() {
        synchronized (getLock()) {
            return bounds;
        }
    }

    /**
     * Set the drawing boundaries of this component.
     */
    public void setBounds(Rect newBounds) {
        synchronized (getLock()) {
            bounds = newBounds;
        }
    }

    /**
     * Get the width of the Component's content.
     */
    public int getContentWidth() {
        return contentWidth;
    }

    /**
     * Set the width of the Component's content.
     */
    public void setContentWidth(int width) {
        contentWidth = width;
    }

    /**
     * Get the height of the Component's content.
     */
    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * Set the height of the Component's content.
     */
    public void setContentHeight(int height) {
        contentHeight = height;
    }

    /**
     * Paint the component.
     */
    public abstract void paint(Graphics g);

    /**
     * Assign the container this component currently belongs to.
     *
     * @param container the parent container of this component.
     */
    public final void setParent(Container container) {
        synchronized (getLock()) {
            // If there is no assigned bounds, use the parent's
            if (EMPTY_RECT.equals(bounds) && container != null) {
                Rect parentBounds = container.getBounds();

                if (!EMPTY_RECT.equals(parentBounds)) {
                    setBounds(new Rect(0, 0, parentBounds.getWidth(), parentBounds.getHeight()));
                }
            }

            // Hiding happens while the old parent is still attached, so the removals reach it. The
            // new parent is set before show, so the additions reach that parent.
            if (isShown()) {
                hide();
            }

            this.parent = container;

            if (container != null && container.isShown())
                show();
        }
    }

    /**
     * Returns the z-order of 'this' component; defaults to 0 which is the
     * lowest order on stack.
     */
    public int getZOrder() {
        return zOrder;
    }

    /**
     * Set the z-order of the component.
     *
     * @param z the stack order of the component.
     */
    public void setZOrder(int z) {
        zOrder = z;
    }

    /**
     * Repaint the whole area of the component.
     */
    public void resetBounds() {
        synchronized (getLock()) {
            // Assumes the bounds are set; with EMPTY_RECT the clip is -1 by -1.
            clipAndPaint(new Rect(0, 0, bounds.getWidth(), bounds.getHeight()));
        }
    }

    /**
     * Mark a repaint as pending; if a repaint was deferred it is performed now.
     */
    public void requestPaint() {
        synchronized (getLock()) {
            // Signal that a repaint is pending
            repaintPending = true;

            // A repaint deferred while painting was disabled is retried immediately.
            if (deferredRepaint) {
                performRepaint();
            }
        }
    }

    /**
     * Method to handle the performing of the requested repaint, ensuring that
     * any requests to repaint while painting was disabled are honored once it
     * is enabled again.
     */
    public final void performRepaint() {
        synchronized (getLock()) {
            // If there is no parent, then this component is the container and performs the repaint needed.
            if (parent == null) {
                // Save the previous enabled state; if the enabled state has changed
                // from the previous state, the canvas needs repainting
                boolean previousState = paintEnabled;

                // Update the state of the enabled flag
                paintEnabled = isEnabled();

                // A repaint is not pending
                repaintPending = false;

                // see if there is a painting that needs to be done
                if (deferredRepaint && paintEnabled && !previousState) {
                    // paint the entire canvas
                    resetBounds();

                    // the deferred repaint has been done
                    deferredRepaint = false;
                }
            } else
            // Have the parent handle the repaint
                parent.performRepaint();
        }
    }

    /**
     * Returned whether the canvas of this component is enabled and therefore
     * whether painting can be done.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Request that the Component repaint within the specified rectangle; the
     * clip is limited to the component's bounds and passed to the parent.
     *
     * @param clip the subset of this component that is to be repainted.
     */
    public void clipAndPaint(Rect clip) {
        synchronized (getLock()) {
            // If there is a parent, calculate and send the proper clip to the parent
            if (parent != null) {
                // If a repaint is pending, do it now
                if (repaintPending) {
                    // A pending state change is applied before the paint-enabled check, so that
                    // check sees the current state.
                    performRepaint();
                }

                // If the screen is not enabled, defer the repaint.
                if (!paintEnabled) {
                    // The clip is dropped and only a full repaint is remembered; at the root, with
                    // no parent, nothing is done.
                    deferredRepaint = true;
                } else {
                    // Modify the clip so that negative x and y are reset to 0, and
                    // that the width and height do not exceed those of the component
                    int clipX = bounds.getX() + (clip.getX() < 0 ? 0 : clip.getX());
                    int clipY = bounds.getY() + (clip.getY() < 0 ? 0 : clip.getY());
                    int clipWidth = (clip.getWidth() > bounds.getWidth() ? bounds.getWidth() : clip.getWidth());
                    int clipHeight = (clip.getHeight() > bounds.getHeight() ? bounds.getHeight() : clip.getHeight());

                    // Re-scale the clip so that it reflects the parents coordinate system
                    Rect rclip = new Rect(clipX, clipY, clipWidth, clipHeight);

                    // Have the parent of this component paint
                    parent.clipAndPaint(rclip);
                }
            }
        }
    }

    /**
     * Dispatch all registered listeners and mark the component as shown.
     *
     * @see Container#show()
     */
    public void show() {
        synchronized (getLock()) {
            // Dispatch all registered listeners
            dispatchAddAll();

            // Update the shown status
            shown = true;
        }
    }

    /**
     * Mark the component as hidden and dispatch the removal of all registered listeners.
     *
     * @see Container#hide()
     */
    public void hide() {
        synchronized (getLock()) {
            // Update the shown status
            shown = false;

            // Dispatch the removal of all registered listeners
            dispatchRemoveAll();
        }
    }

    /**
     * Returns whether the Component is currently active, as denoted by whether
     * show or Hide has been the last method invoked
     */
    public boolean isShown() {
        synchronized (getLock()) {
            return shown;
        }
    }

    /**
     * Dispatch an Interactive Content item; sends it up the hierarchy.
     *
     * @param content the content to dispatch.
     */
    public void dispatchInput(final StringGroup content) {
        synchronized (getLock()) {
            // If this is not the top-level, send it up chain; else, do nothing
            if (parent != null) {
                parent.dispatchInput(content);
            }
        }
    }
}
