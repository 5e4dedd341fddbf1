/*
 * Each test drives one of the app's threads and checks how it ends or fires. ThreadPool and
 * MemoryMonitor are static singletons, so the tests start, stop and inspect them through their
 * static methods and reflection. The timer and splash tests count callbacks in shared arrays or
 * vectors.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

/**
 * The app's own threads: the pool, the splash's end, the timer and the memory monitor.
 */
public class ThreadsTest {

    @Test
    public void workersOfAPoolShutDownEndWhenANewPoolStartsAtOnce() throws Exception {
        ThreadPool.initialize(1);
        Field pool = ThreadPool.class.getDeclaredField("instance");
        Field workers = ThreadPool.class.getDeclaredField("workers");
        pool.setAccessible(true);
        workers.setAccessible(true);
        // The pool was started with one worker, so index 0 is the only worker thread. It is read
        // through reflection so it can be joined after shutdown.
        Thread old = ((Thread[]) workers.get(pool.get(null)))[0];
        synchronized (ThreadPool.getLock()) { // the old worker looks again only once the new pool runs
            ThreadPool.shutdown();
            ThreadPool.execute(() -> {}, "next");
        }
        old.join(2000);
        assertFalse(old.isAlive());
    }

    @Test
    public void splashEndedFromTwoThreadsGoesOnOnce() throws Exception {
        Phone.start(new String[0]);
        final Vector calls = new Vector();
        final SplashCanvas splash = new SplashCanvas("", () -> calls.addElement(""));
        splash.showNotify();
        // Both threads end the splash at nearly the same moment, and only one of them may run the
        // continuation, so the vector must hold exactly one entry.
        Thread player = new Thread(() -> splash.keyPressed(0)); // as the player's end does, on its thread
        player.start();
        splash.keyPressed(0);
        player.join();
        assertEquals(1, calls.size());
    }

    @Test
    public void timerRestartedFromItsRefreshFiresAgain() throws Exception {
        final int[] fired = new int[1];
        final RepeatingTimer[] timer = new RepeatingTimer[1];
        timer[0] = new RepeatingTimer(10, () -> {
            // The first run restarts the timer from inside its own callback and later runs do not.
            // After 500 ms the test expects exactly two firings.
            if (fired[0]++ == 0) {
                timer[0].restart();
            }
        });
        timer[0].schedule();
        Thread.sleep(500);
        assertEquals(2, fired[0]);
    }

    @Test
    public void memoryUseAboveTwentyOneMegabytesAndTwoGigabytesIsMeasured() throws Exception {
        Runtime r = Runtime.getRuntime();
        for (long used : new long[] {32000000L, 3000000000L}) {
            System.gc();
            // The 3,000,000,000 case is larger than Integer.MAX_VALUE (2,147,483,647), so the
            // monitor must measure it as a long without wrapping. Each pass then waits up to 100 ×
            // 10 ms for critical to turn true.
            MemoryMonitor.start(1, 1, 10, r.freeMemory() + used); // used is the maximum less what is free
            MemoryMonitor m = MemoryMonitor.getInstance();
            m.startThread();
            for (int i = 0; i < 100 && !m.critical; i++) {
                Thread.sleep(10);
            }
            MemoryMonitor.stop();
            assertTrue(m.critical);
        }
        // The allocation makes up the difference between the memory now in use and about 32 MB.
        // Math.max gives size 0 when more than that is already in use, so the array size never
        // goes negative.
        byte[] held = new byte[(int) Math.max(0, 32000000L - r.totalMemory() + r.freeMemory())]; // about 32 MB in use
        assertTrue(MemoryMonitor.isUsageAtLeast(0));
    }
}
