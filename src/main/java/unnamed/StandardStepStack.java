package unnamed;

public class StandardStepStack extends BlockStack {
	public StandardStepStack(byte minValue, byte maxValue, byte defaultValue, ScreenLayer layer,
			EventScheduler policy) {
		super(minValue, maxValue, defaultValue, layer, policy);
	}

	/**
	 * This stack accepts only event blocks; push refuses every other kind.
	 */
	public boolean canHandle(TimedTask block) {
		// Subclasses of StandardStep pass as well, since instanceof matches them.
		return block instanceof StandardStep;
	}
}
