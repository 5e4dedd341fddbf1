package unnamed;

/**
 * Reacts to changes in a block's timing. Blocks no longer held by the stack are ignored.
 */
public class BlockStack$1 implements ElapsedListener {
    private final BlockStack owner;
    public BlockStack$1(BlockStack owner, BlockStack$3 unused) {
        this(owner);
    }             
    private BlockStack$1(BlockStack owner) {
        this.owner = owner;
    }
    
    /**
     * An ended block leaves the list and the current block is chosen again.
     */
    public void onStarted(TimedTask block) {
        if (owner.contains(block)) {
        	BlockStack.addBlock(owner, block);
        	BlockStack.refreshBlocks(owner);
        }

    }

    /**
     * Raises the value to the maximum without notifying, then notifies once at the end.
     */
    public void onStopped(TimedTask block) {
        if (owner.contains(block)) {
            TimedTask current = owner.getCurrent();
            if (owner.getValue() < owner.maxValue) {
                owner.setValue(owner.maxValue, false);
            }

            if (current != null) {
                if (current.accepts(block)) {
                    current.onDue();
                }
            } else {
            	BlockStack.activateBlock(owner, block);
            }

            owner.notifyValueListener();
        }

    }

    /**
     * Clamps the value only when the changed block is the current one.
     */
    public void onChanged(boolean endTimeChanged, boolean startTimeChanged,
			TimedTask block) {
		boolean affectedBlockActive = (block != null && block.equals(
				owner.getCurrent())) ? true : false;
		if (affectedBlockActive) {
			if (startTimeChanged && endTimeChanged
					&& owner.getValue() < owner.minValue) {
				owner.setValue(owner.minValue);
			} else if (!endTimeChanged && owner.getValue() > owner.maxValue) {
				owner.setValue(owner.maxValue);
			}
		}
	}
}
