package unnamed;

import java.util.Vector;

/**
 * Singleton that polls heap usage on a low-priority background thread. When usage reaches the
 * critical percentage, it tells registered Lifecycle listeners to stop, and when it reaches the
 * warning percentage, it tells them to start. start or getInstance creates the instance, and
 * startThread begins polling. pause ends the loop at its next state test, and stop pauses the
 * monitor and drops the instance along with its listeners. Each pass measures used memory as a
 * percentage of either a fixed maximum or the runtime's current total.
 */
public class MemoryMonitor implements Runnable {

  public final int warningLevel;
  public final int criticalLevel;
  private final long intervalMillis;
  private final long maxMemory;
  private final short stateRunning = 0;
  private final short statePaused = 1;
  private final short stateIdle = 3;
  private short state = stateIdle;
  private Runtime runtime = Runtime.getRuntime();
  private long peakUsed = 0;
  private long lastUsed = 0;
  private Vector listeners;
  private static MemoryMonitor instance = null;
  private final int[] listenerLock = new int[0];
  private final Thread thread;
  public boolean warning = false;
  public boolean critical = false;

  private MemoryMonitor(int warningLevel, int criticalLevel,
                        long intervalMillis, long maxMemory) {
    // Both levels are clamped into 0..100, so 120 becomes 100 and -5 becomes 0; a negative
    // interval becomes 0.
    this.warningLevel = warningLevel > 100 ? 100 : (warningLevel < 0 ? 0
        : warningLevel);
    this.criticalLevel = criticalLevel > 100 ? 100 : (criticalLevel < 0 ? 0
        : criticalLevel);
    this.intervalMillis = intervalMillis < 0 ? 0 : intervalMillis;
    this.maxMemory = maxMemory;

    this.thread = new Thread(this, "MemoryObserverThread");
  }

  public static void start(int warningLevel, int criticalLevel,
                           long intervalMillis, long maxMemory) {
    // Once an instance exists, later calls keep it and ignore the new parameters.
    if (instance == null) {
      instance = new MemoryMonitor(warningLevel, criticalLevel, intervalMillis,
                                   maxMemory);
    }
  }

  public static void stop() {
    if (instance != null) {
      instance.pause();
      if (instance.listeners != null) {
        instance.listeners.removeAllElements();
      }
      // After this, getInstance builds a new monitor with default settings and an idle thread.
      instance = null;
    }
  }

  public static MemoryMonitor getInstance() {
    // This method does not return null
    if (instance == null) {
      // Defaults are a warning level of 70%, a critical level of 90% and a 500 ms interval; a
      // maximum of -1 makes usagePercent use the runtime's total memory.
      instance = new MemoryMonitor(70, 90, 500L, -1);
    }
    return instance;
  }

  public void addListener(Lifecycle listener) {
    synchronized (listenerLock) {
      if (listeners == null) {
        listeners = new Vector(2, 1);
      }
      listeners.addElement(listener);
    }
  }

  public void startThread() {
    // Only an idle monitor starts its thread; a paused one stays paused, because a Java thread can
    // be started only once.
    if (state == stateIdle) {
      state = stateRunning;
      thread.setPriority(Thread.MIN_PRIORITY);
      thread.start();
    }
  }

  public void pause() {
    // The running loop notices this at its next state test, after the current check and wait.
    if (state == stateRunning) {
      state = statePaused;
    }
  }

  public void run() {
    try {
      // Any exception from a check ends the loop without a report.
      while (state == stateRunning) {
        check();
        try {
          // wait needs the thread's monitor and serves here as a timed pause between checks;
          // nothing in this class notifies it.
          synchronized (thread) {
            thread.wait(intervalMillis);
          }
        } catch (InterruptedException e) {
          // This was unexpected..
        }
      }
    } catch (Exception e) {
    }
  }

  private void check() {
    int usage = usagePercent();
    // Only one branch runs per pass, and each flag latches until usage drops below its level. With
    // levels 70 and 90: at 75%, warning is set and listeners start; at 92%, critical is set and
    // they stop. Dropping to 80% clears critical only. If usage jumps straight to 95% with no
    // flags set, the first pass stops listeners and the next pass, still at 95%, sets warning and
    // starts them.
    if ((usage >= criticalLevel) && !critical) {
      critical = true;
      notifyListeners(true);
    } else if ((usage >= warningLevel) && !warning) {
      warning = true;
      notifyListeners(false);
    } else if (critical && (usage < criticalLevel)) {
      // Recover state
      critical = false;
    } else if (warning && (usage < warningLevel)) {
      warning = false;
    }
  }

  private int usagePercent() {
    // Asks for a collection first, so the free-memory reading is taken after garbage has had a
    // chance to be reclaimed.
    System.gc(); // This is just a hint.. but we'll try
    // A maximum of zero or more fixes the base; for example, a maximum of 1000 with 300 free gives
    // 700 used and 70%. Otherwise the base is the runtime's total, which can grow over time.
    long totalMemory = (maxMemory >= 0) ? maxMemory : runtime.totalMemory();
    long used = totalMemory - runtime.freeMemory();
    if (peakUsed < used) {
      peakUsed = used;
    }
    int percent = (int) (used * 100 / totalMemory);
    lastUsed = used;
    return percent;
  }

  private void notifyListeners(boolean critical) {
    // Notify listeners
    synchronized (listenerLock) {
      if (listeners == null) {
        return;
      }
      // Listeners are called while holding the lock, so addListener waits until notification ends.
      // An OutOfMemoryError from one listener is swallowed, so the rest are still notified.
      for (int i = 0; i < listeners.size(); ++i) {
        try {
          Lifecycle listener = (Lifecycle) listeners.elementAt(i);
          if (critical) {
            listener.stop();
          } else {
            listener.start();
          }
        } catch (OutOfMemoryError e) {
          // So much for it
        }
      }
    }
  }

  /**
   * Static check that needs no instance and uses the runtime's total without a collection hint.
   * For example, with a total of 2000 and 500 free, usage is 75%, so a threshold of 70 returns
   * true.
   */
  public static synchronized boolean isUsageAtLeast(int percent) {
    long totalMemory = 0;
    long used = 0;
    Runtime runtime = Runtime.getRuntime();
    totalMemory = runtime.totalMemory();
    used = totalMemory - runtime.freeMemory();

    int usage = (int) (used * 100 / totalMemory);

    return usage >= percent;
  }
}
