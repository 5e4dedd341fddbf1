package unnamed;

/**
 * Block stack that accepts only ElapsedTimer events.
 */
public class ElapsedTimerStack extends BlockStack {

  public ElapsedTimerStack(byte targetGroup, byte nextGroup,
                    byte nextGroupContinuation,
                    ScreenLayer targetLayer, EventScheduler shell) {
    super(targetGroup, nextGroup, (byte) nextGroupContinuation, targetLayer,
          shell);
  }

  public boolean canHandle(TimedTask evt) {
    return evt instanceof ElapsedTimer;
  }
}
