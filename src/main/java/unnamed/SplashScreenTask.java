package unnamed;

/**
 * Start-up task for the splash stage.
 */
public class SplashScreenTask implements InitTask {

  private DisplayController host;

  public SplashScreenTask(DisplayController host) {
    this.host = host;
  }

  public String getName() {
    return "SplashScreen";
  }

  public void run(Callback callback) {
    // The callback is passed on to the host, which decides when the task is complete.
    host.removeCommand(callback);
  }
}
