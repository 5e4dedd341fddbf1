/*
 * Keeps the pending TimedTask blocks that a subclass accepts in a list ordered by start time,
 * schedules them through the EventScheduler and shows one of them as the current block. The inner
 * BlockListener receives due, ended and changed events and calls back into chooseCurrent, activate
 * and the value setters, so the widget value follows what is shown. blocksLock guards the list and
 * the suspended flag; currentLock guards current. onDeactivate suspends and cancels, onReset
 * reschedules and resumes, and onActivate drops everything.
 */
package unnamed;

public abstract class BlockStack extends ByteValueWidget {
	/**
	 * Two separate lock objects let current be read without waiting on changes to the list.
	 */
	private final int[] blocksLock = new int[0];
	private final int[] currentLock = new int[0];
	private final SortedList blocks;
	public final StartTimeComparator comparator = new StartTimeComparator();
	private EventScheduler policy;
	private ElapsedListener listener;
	/**
	 * While true, newly pushed blocks are stored but cancelled instead of scheduled.
	 */
	private boolean suspended;
	private TimedTask current;

	public BlockStack(byte minValue, byte maxValue, byte defaultValue, ScreenLayer layer,
			EventScheduler policy) {
		super(minValue, maxValue, defaultValue, layer);
		blocks = new SortedList(1, 5, comparator);
		listener = new BlockListener(this);
		suspended = false;
		this.policy = policy;
	}

	public void onActivate() {
		SortedList local = getBlocks();
		int i;

		// Blocks are deactivated outside blocksLock, and getBlocks hands back the live list field
		// itself.
		for (i = 0; i < local.size(); ++i) {
			((TimedTask) local.get(i)).deactivate();
		}

		synchronized (blocksLock) {
			local.clear();
			setCurrent(null);

			// The value is only lowered to the default here, never raised.
			if (getValue() > defaultValue) {
				setValue(defaultValue);
			}

			suspended = false;
		}
	}

	public abstract boolean canHandle(TimedTask block);

	public boolean contains(TimedTask block) {
		boolean rv;
		synchronized (blocksLock) {
			rv = blocks.contains(block);
		}
		return rv;
	}

	public void setEnabled(boolean isEnabled) {
		boolean wasEnabled = isOnShow();
		super.setEnabled(isEnabled);
		TimedTask current = null;
		synchronized (currentLock) {
			if (this.current != null) {
				this.current.setVisible(isEnabled);
				current = this.current;
			}
		}

		// The block is shown again only when the widget goes from hidden to enabled with a current
		// block; disabling suspends everything.
		if (current == null || !isEnabled || wasEnabled) {
			if (!isEnabled) {
				suspendAll();
			}
		} else {
			notifyChanged();
			showBlock(current);
		}
	}

	public void notifyChanged() {
		if (layer != null) {
			layer.setLayer((byte) 0);
		}
	}

	/**
	 * Returns whether this stack handles the block, even when a duplicate or expired block is not
	 * inserted.
	 */
	public boolean push(TimedTask b) {
		boolean accepted = canHandle(b);

		if (accepted) {
			synchronized (blocksLock) {
				if (!blocks.contains(b) && !b.isExpired()) {
					blocks.insertSorted(b);

					// A block pushed while suspended stays in the list, and onReset schedules it
					// later.
					if (!suspended) {
						b.schedule(listener, policy);
					} else {
						b.cancel();
					}
				}
			}
		}

		return accepted;
	}

	public void onDeactivate() {
		synchronized (blocksLock) {
			suspended = true;
		}

		SortedList local = getBlocks();
		int i;

		for (i = 0; i < local.size(); ++i) {
			((TimedTask) local.get(i)).cancel();
		}

		setValue(defaultValue);
		setCurrent(null);
	}

	public void onReset() {
		SortedList local = getBlocks();
		int i;

		// Every stored block, including those cancelled while suspended, is scheduled again with
		// the same listener and policy.
		for (i = 0; i < local.size(); ++i) {
			((TimedTask) local.get(i)).reschedule(listener, policy);
		}

		synchronized (blocksLock) {
			suspended = false;
		}
	}

	/**
	 * Takes the preferred block among the leading due blocks and stops at the first one that
	 * is not due. With none, it clears the current block.
	 */
	private void chooseCurrent() {
		TimedTask min = null;
		synchronized (blocksLock) {

			for (int j = 0; j < blocks.size(); ++j) {
				TimedTask b = (TimedTask) blocks.get(j);

				if (!b.isDue()) {
					break;
				}

				// A later due block replaces the candidate whenever the candidate accepts it.
				if ((min == null) || min.accepts(b)) {
					min = b;
				}
			}
		}

		if (min != null) {
			activate(min);

			if (getValue() > maxValue) {
				setValue(maxValue);
			}
		} else {
			setValue(defaultValue);
			setCurrent(null);
		}
	}

	private void activate(TimedTask block) {
		// startShow runs only when the block is not already the shown, active block, and the block
		// becomes current only if it turned active.
		if (getCurrent() != block || !block.isActive()) {
			block.startShow(isOnShow());

			if (block.isActive()) {
				setCurrent(block);
			}
		}
	}

	private void setCurrent(TimedTask block) {
		synchronized (currentLock) {
			current = block;
		}

		setBlock(block);
		updateDisplay();
	}

	public TimedTask getCurrent() {
		synchronized (currentLock) {
			return current;
		}
	}

	public SortedList getBlocks() {
		synchronized (blocksLock) {
			return blocks;
		}
	}

	private void remove(TimedTask block) {
		synchronized (blocksLock) {
			if (blocks.contains(block)) {
				blocks.remove(block);
			}

			return;
		}
	}

	private static class BlockListener implements ElapsedListener {
		private final BlockStack owner;
		private BlockListener(BlockStack owner) {
			this.owner = owner;
		}

		/**
		 * An ended block leaves the list and the current block is chosen again.
		 */
		public void onBlockEnded(TimedTask block) {
			if (owner.contains(block)) {
				owner.remove(block);
				owner.chooseCurrent();
			}

		}

		public void onBlockDue(TimedTask block) {
			if (owner.contains(block)) {
				TimedTask current = owner.getCurrent();
				// The value is raised to maxValue without notification, and the listener is told
				// once at the end.
				if (owner.getValue() < owner.maxValue) {
					owner.setValue(owner.maxValue, false);
				}

				// With a current block, the due block is passed on only if the current one accepts
				// it; with no current block, the due block is activated.
				if (current != null) {
					if (current.accepts(block)) {
						current.onDue();
					}
				} else {
					owner.activate(block);
				}

				owner.notifyValueListener();
			}

		}

		public void onChanged(boolean inSubsequence, boolean keepsRunning,
				TimedTask block) {
			boolean affectedBlockActive = block != null && block.equals(
					owner.getCurrent());
			if (affectedBlockActive) {
				// Only changes to the current block move the value: up to minValue while it keeps
				// running in a subsequence, and down to maxValue outside one.
				if (keepsRunning && inSubsequence
						&& owner.getValue() < owner.minValue) {
					owner.setValue(owner.minValue);
				} else if (!inSubsequence && owner.getValue() > owner.maxValue) {
					owner.setValue(owner.maxValue);
				}
			}
		}
	}

	/**
	 * Earlier start times sort first. Anything that is not a TimedTask
	 * throws.
	 */
	public static class StartTimeComparator implements ObjectComparator {
		private StartTimeComparator() {
		}            
		public int compare(Object leftO, Object rightO) {
			if (leftO instanceof TimedTask && rightO instanceof TimedTask) {
				TimedTask leftTT = (TimedTask) leftO;
				TimedTask rightTT = (TimedTask) rightO;
				int result = -1;
				if (leftTT.getStartTime() == rightTT.getStartTime()) {
					result = 0;
				} else if (leftTT.getStartTime() < rightTT.getStartTime()) {
					result = 1;
				} else {
					result = -1;
				}
				return result;
			} else {
				throw new ClassCastException("Either " + leftO + " or " + rightO
						+ " is not of type Block");
			}
		}
	}
}
