package unnamed;

/**
 * Container that forwards clip rectangles and repaint requests to a list view.
 */
public class UpdateScheduler extends Container {

	private final ListView target;
	private RectangleListener listener;
    /** Flagged when a repaint was deferred */
	private boolean pending = false;
	
	public UpdateScheduler(ListView target) {
		this.target = target;
	}
	
	public void setListener(final RectangleListener listener) {
		this.listener = listener;
	}

	/**
	 * Clip and paint this item
	 *
	 * @param rect
	 */
	public void clipAndPaint(Rect rect) {
		// 1. clip if clipping rect specified
		if (listener != null) {
			// The rectangle goes to the listener before any deferred repaint runs.
			listener.onRectangle(rect);
		}

		// 2. paint if a repaint was pending
		if (pending) {
			// The flag is cleared first; if the container is still disabled, requestRepaint sets
			// it again.
			pending = false;
			requestRepaint();
		}
	}

	public void dispatchAdd(PendingRequest item) {
		target.showItem(item);
	}

	public void dispatchRemove(PendingRequest item) {
		target.hideItem(item);
	}

	/**
	 * Request a repaint. If the container is disabled,
	 * the repaint is deferred.
	 */
	public void requestRepaint() {
		// Nothing happens while hidden, and no repaint is deferred for later.
		if (isShown()) {
			if (!isEnabled()) {
				pending = true;
				return;
			}

			target.clear();
		}
	}
}
