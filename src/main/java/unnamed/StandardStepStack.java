package unnamed;

public class StandardStepStack extends BlockStack {
	public StandardStepStack(byte required, byte ideal, byte none, ScreenLayer tm,
			EventScheduler policy) {
		super(required, ideal, none, tm, policy);
	}

	/**
	 * This stack accepts only event blocks; push refuses every other kind.
	 */
	public boolean canHandle(TimedTask block) {
		return block instanceof StandardStep;
	}
}
