package unnamed;

/**
 * Earlier start times sort first. Anything that is not a TimedTask
 * throws.
 */
public class BlockStack$2 implements ObjectComparator {
    private BlockStack$2() {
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
	public BlockStack$2(BlockStack$3 unused) {
        this();
    }
}
