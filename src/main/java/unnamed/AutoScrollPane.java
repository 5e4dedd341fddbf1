/*
 * Wraps a Selectable's component in a container that takes over its bounds, and once
 * startScrolling runs with a listener set, moves the content one pixel per timer tick. The canvas
 * index picks the axis: 1 scrolls horizontally and 2 vertically. The timer thread changes the
 * offsets under a lock. paint draws the content twice, one wrap length apart, and when the offset
 * reaches that length it zeroes the offsets and calls reset, which cancels the task and tells the
 * listener the scroll has finished.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public class AutoScrollPane extends Container {

    private int scrollY = 0;
    private int scrollX = 0;
    private TimerTask scrollTask = null;
    private Timer timer;
    private Selectable canvas;
    private Component viewport;
    /**
     * Static, so every pane shares one lock; it guards the changes to scrollX and scrollY made by
     * the timer thread and by paint.
     */
    private static final int[] scrollLock = new int[0];
    private ScrollListener listener;

    /**
     * When the child's content is larger than the pane, the scroll extent becomes its size plus a
     * third of the pane size.
     */
    private final int viewWidth;
    private final int viewHeight;

    /**
     * The pane takes the child's bounds and z-order, and the child moves to the pane's origin at
     * the same size, so the child paints in pane coordinates.
     */
    public AutoScrollPane(Selectable viewport) {
        canvas = viewport;
        this.viewport = viewport.getComponent();
        Rect paneBounds = this.viewport.getBounds();
        setBounds(paneBounds);
        this.viewport.setBounds(new Rect(0, 0, paneBounds.getWidth(), paneBounds.getHeight()));
        setZOrder(this.viewport.getZOrder());
        // For example, a child 200 high in a pane 90 high gives viewHeight 200 + 30 = 230.
        if (this.viewport.getContentHeight() > paneBounds.getHeight()) {
            viewHeight = this.viewport.getContentHeight() + getBounds().getHeight() / 3;
        } else {
            viewHeight = this.viewport.getBounds().getHeight();
        }
        if (this.viewport.getContentWidth() > paneBounds.getWidth()) {
            viewWidth = this.viewport.getContentWidth() + getBounds().getWidth() / 3;
        } else {
            viewWidth = paneBounds.getWidth();
        }
        addChild(this.viewport);
    }


    public void stepBackY() {
        synchronized (scrollLock) {
            --scrollY;
        }
    }

    public void stepBackX() {
        synchronized (scrollLock) {
            --scrollX;
        }
    }

    public void stepForwardX() {
        synchronized (scrollLock) {
            ++scrollX;
        }
    }

    /**
     * The offsets are zeroed only when a task was running, and unlike reset the listener is not
     * told.
     */
    public void hide() {
        super.hide();
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
            scrollX = 0;
            scrollY = 0;
        }
    }

    public void paint(Graphics graphics) {
        if (listener != null) {
            // An index other than 1 or 2 leaves both wrap offsets at zero, so the content is drawn
            // twice in the same place and the offsets are never reset.
            int direction = canvas.getIndex();
            graphics.translate(scrollX, scrollY);
            super.paint(graphics);
            // the content is painted a second time one wrap length further on, so the scroll looks seamless
            int wrapOffsetX = 0;
            int wrapOffsetY = 0;
            if (direction == 1) {
                wrapOffsetX = this.viewport.getContentWidth() + getBounds().getWidth() / 3;
            }
            if (direction == 2) {
                wrapOffsetY = this.viewport.getContentHeight() + getBounds().getHeight() / 3;
            }
            graphics.translate(wrapOffsetX, wrapOffsetY);
            super.paint(graphics);
            graphics.translate(-wrapOffsetX, -wrapOffsetY);
            // The translations are undone in reverse order so the Graphics origin is back where it
            // started for whatever paints next.
            graphics.translate(-scrollX, -scrollY);
            // This is the same wrap length as the copy offset. For example, content 300 wide in a
            // pane 120 wide gives 300 + 40 = 340, so the reset comes after 340 one-pixel steps,
            // whichever way scrollX moves, because Math.abs is used.
            int wrapX = this.viewport.getContentWidth() + getBounds().getWidth() / 3;
            int wrapY = this.viewport.getContentHeight() + getBounds().getHeight() / 3;
            if (direction == 1) {
                if (Math.abs(scrollX) >= wrapX) {
                    synchronized (scrollLock) {
                        scrollX = 0;
                        scrollY = 0;
                    }
                    reset();
                }
            } else if (direction == 2) {
                if (Math.abs(scrollY) >= wrapY) {
                    synchronized (scrollLock) {
                        scrollX = 0;
                        scrollY = 0;
                    }
                    reset();
                }
            }
        } else {
            super.paint(graphics);
        }

    }

    /**
     * These synchronize on the pane itself, not on scrollLock, and the timer task reads the field
     * through getListener without either lock.
     */
    public synchronized void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public synchronized void clearListener() {
        listener = null;
    }

    /**
     * Deselects the child and shrinks it back to the pane size, undoing startScrolling; the
     * listener is notified even when no task was running.
     */
    public void reset() {
        if (viewport instanceof Selectable) {
            ((Selectable) viewport).setSelected(false);
        }
        Rect bounds = getBounds();
        viewport.setBounds(new Rect(0, 0, bounds.getWidth(), bounds.getHeight()));
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (listener != null) {
            listener.onScrollFinished();
        }
        resetBounds();
    }


    /**
     * The child is enlarged to the full scroll extent so content beyond the pane is laid out and
     * painted. A running task is replaced, and a single Timer is created lazily and reused by
     * later calls.
     */
    public void startScrolling(long horizontalPeriod, long verticalPeriod) {
        viewport.setBounds(new Rect(0, 0, viewWidth, viewHeight));
        if (scrollTask != null) {
            scrollTask.cancel();
        }
        scrollTask = null;
        if (timer == null) {
            timer = new Timer();
        }
        scrollTask = new TimerTask() {
            public void run() {
                // With no listener a tick does nothing, so clearListener pauses the motion while
                // the task keeps firing.
                if (getListener(AutoScrollPane.this) != null) {
                    if (getViewport(AutoScrollPane.this) instanceof Selectable) {
                        ((Selectable) getViewport(AutoScrollPane.this)).setSelected(true);
                    }
                    // Horizontal ticks move left (stepBackX) when the locale is extended and right
                    // otherwise; vertical ticks always move up.
                    if (getCanvas(AutoScrollPane.this).getIndex() == 1) {
                        if (LocaleManager.getInstance().isExtended()) {
                            AutoScrollPane.this.stepBackX();
                        } else {
                            AutoScrollPane.this.stepForwardX();
                        }
                    } else if (getCanvas(AutoScrollPane.this).getIndex() == 2) {
                        AutoScrollPane.this.stepBackY();
                    }
                    AutoScrollPane.this.resetBounds();
                }
            }
        };
        // The 1000 start value is always replaced: index 1 uses horizontalPeriod and any other
        // index uses verticalPeriod. The first tick comes after 500 ms, then ticks follow at a
        // fixed rate.
        long period = 1000L;
        if (canvas.getIndex() == 1) {
            period = horizontalPeriod;
        } else {
            period = verticalPeriod;
        }
        timer.scheduleAtFixedRate(scrollTask, 500L, period);
    }

    /**
     * Sorts panes top to bottom by y. On the same row, x decides, in descending order by default
     * and in ascending order when the locale is extended. An argument that is not an
     * AutoScrollPane, including null, throws IllegalArgumentException.
     */
    public int compareTo(Object other) {
        int result = 0;
        if (other instanceof AutoScrollPane) {
            AutoScrollPane otherPane = (AutoScrollPane) other;
            Rect otherBounds = otherPane.getBounds();
            Rect bounds = getBounds();
            if (bounds.getY() == otherBounds.getY()) {
                if (!LocaleManager.getInstance().isExtended()) {
                    if (bounds.getX() > otherBounds.getX()) {
                        result = -1;
                    } else if (bounds.getX() < otherBounds.getX()) {
                        result = 1;
                    }
                } else if (bounds.getX() < otherBounds.getX()) {
                    result = -1;
                } else if (bounds.getX() > otherBounds.getX()) {
                    result = 1;
                }
            } else if (bounds.getY() < otherBounds.getY()) {
                result = -1;
            } else if (bounds.getY() > otherBounds.getY()) {
                result = 1;
            }
            return result;
        } else {
            throw new IllegalArgumentException("Object to be compared must be a RegionItem.");
        }
    }

    /**
     * These static accessors give the anonymous TimerTask the pane's private fields.
     */
    public static ScrollListener getListener(AutoScrollPane pane) {
        return pane.listener;
    }

    public static Component getViewport(AutoScrollPane pane) {
        return pane.viewport;
    }

    public static Selectable getCanvas(AutoScrollPane pane) {
        return pane.canvas;
    }
}
