package unnamed;

import com.nokia.mid.ui.DeviceControl;

/**
 * Flashes the device backlight when new content arrives.
 */
public class BacklightController implements Refreshable {

  /** Refresh timer. */
  private static RepeatingTimer timer = null;

  /**
   * Call this method to activate the lights for a short period
   * of time.
   */
  public static void flashBacklight() {
    String light = 
      System.getProperty("settings_flash_backlight_on_new_content");

    // The flash is on by default; only a property value other than TRUE, in any case, turns it
    // off.
    if (light == null || "TRUE".equalsIgnoreCase(light)) {
      // instance not locked during creation, if timer exists,
      // a backlight has already been flashed.
      if (timer == null) {
        // The timer is created lazily and without locking, so concurrent first calls may each
        // create one.
        timer = new RepeatingTimer(60000L, new BacklightController());
      }

      // restart the one minute timer
      timer.restart();
      // Light 0 at level 100 is turned on; the timer's refresh sets it back to 0 after a minute.
      BacklightController.applyLights(0, 100);
    }
  }

  /**
   * Called by the timer: turns the light off.
   */
  public void refresh() {
    // turn off the lights
    BacklightController.applyLights(0, 0);
  }

  /**
   * Set state of lights.
   * @param flash number of the light to set
   * @param back new brightness level
   */
  private static void applyLights(int flash, int back) {
    try {
      // Both errors are swallowed: the call fails on devices without this API or without light
      // support, and lighting is optional.
      DeviceControl.setLights(flash, back);

    } catch (Exception e) {
      // lights are optional
    } catch(NoClassDefFoundError e2) {
      // no light control on this device, app works without it
    }
  }
}
