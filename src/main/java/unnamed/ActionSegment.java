package unnamed;

public class ActionSegment extends BlockStack {

  public ActionSegment(byte flags, byte h, byte v, ScreenLayer s, EventScheduler c) {
    super(flags, h, v, s, c);
  }


  public void notifyChanged() {
    if (layer != null) {
      // Moves the layer to level 1 on every change; without a layer this does nothing.
      layer.setLayer((byte) 1);
    }
  }

  /**
   * @return whether the task is an interactive step
   */
  public boolean canHandle(TimedTask t) {
    // Only interactive steps are accepted into this segment.
    return t instanceof InteractiveStep;
  }
  
  public void setEnabled(boolean enabled) {
    if (enabled) {
      // The current task is started or deactivated before the base state changes, so the task
      // sees the change first.
      TimedTask current = getCurrent();
      if (current != null) {
        if (!current.isActive()) {
          current.startShow(enabled);
        }
      }

    } else {
      TimedTask current = getCurrent();
      if (current != null) {
        if (current.isActive()) {
          current.deactivate();
        }
      }
    }
    
    super.setEnabled(enabled);
  }
}
