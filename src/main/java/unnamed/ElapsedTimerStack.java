/*
 * Block stack that accepts only ElapsedTimer events and passes its range, default, layer and
 * scheduler unchanged to the base class.
 */
package unnamed;

public class ElapsedTimerStack extends BlockStack {

  public ElapsedTimerStack(byte minValue, byte maxValue,
                    byte defaultValue,
                    ScreenLayer layer, EventScheduler policy) {
    super(minValue, maxValue, defaultValue, layer,
          policy);
  }

  public boolean canHandle(TimedTask evt) {
    return evt instanceof ElapsedTimer;
  }
}
