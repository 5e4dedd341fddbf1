/*
 * Runs automatic scrolling across a list of AutoScrollPanes one at a time. setItems sorts them,
 * and 500 ms later a timer task starts the first one. Each pane reports back through
 * onScrollFinished, which moves on to the next pane and wraps around.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ScrollController implements ScrollListener, Refreshable {
	private Vector items = null;
	private TimerTask startTask = null;
	private int index = -1;
	private Timer timer = null;
	private long horizontalDelay;
	private long verticalDelay;

	public ScrollController(ConfigReader config) {
		// The configured speeds are divided into 1000 to get the delays: the default 13.8 gives 72
		// and 9.2 gives 108.
		horizontalDelay = (long) (1000.0D / config.getDouble(
				"settings_scroll_horizontal_speed", 13.8D));
		verticalDelay = (long) (1000.0D / config.getDouble(
				"settings_scroll_vertical_speed", 9.2D));
	}

	public void setItems(Vector itemsToScroll) {
		index = -1;
		items = sortItems(itemsToScroll);

		// An empty list schedules nothing.
		if (items.size() > 0) {
			if (timer == null) {
				timer = new Timer();
			}

			startTask = new StartTask(this);
			timer.schedule(startTask, 500L);
		}
	}

	public Vector sortItems(Vector list) {
		boolean swapped = true;
		Object left = null;
		Object right = null;

		// Bubble sort in place by compareTo, so the returned Vector is the argument itself.
		while (swapped) {
			swapped = false;

			for (int i = 0; i < list.size() - 1; ++i) {
				AutoScrollPane e1 = (AutoScrollPane) list.elementAt(i);
				AutoScrollPane e2 = (AutoScrollPane) list.elementAt(i + 1);

				if (e1.compareTo((Object) e2) > 0) {
					swap(list, e2, e1, i);
					swapped = true;
				}
			}
		}

		return list;
	}

	private void swap(Vector list, Object first, Object second, int position) {
		list.setElementAt(second, position + 1);
		list.setElementAt(first, position);
	}

	public void onScrollFinished() {
		Vector items = this.items;

		if ((items != null) && (items.size() > 0)) {
			if (index >= 0) {
				((AutoScrollPane) items.elementAt(index)).clearListener();
			}

			// The index wraps around: with three items, index 2 moves to 0.
			index = ++index % items.size();
			refresh();
		}
	}

	private void cancelTask() {
		if (startTask != null) {
			startTask.cancel();
			startTask = null;
		}

		refresh();
	}

	public void refresh() {
		// The timer is cancelled and dropped after the first start, so the next setItems creates a
		// new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (this.items != null) {
			// An index of -1, as set by setItems, means start with the first pane.
			if (index < 0) {
				index = 0;
			}

			if ((items.size() > 0) && (index < items.size())) {
				AutoScrollPane e = (AutoScrollPane) items.elementAt(index);

				if (e != null) {
					e.setListener(this);
					e.startScrolling(horizontalDelay, verticalDelay);
				}
			}
		}
	}

	public static void runTick(ScrollController controller) {
		controller.cancelTask();
	}

	private static class StartTask extends TimerTask {
		private final ScrollController controller;

		private StartTask(ScrollController controller) {
			this.controller = controller;
		}

		public void run() {
			ScrollController.runTick(this.controller);
		}
	}
}
