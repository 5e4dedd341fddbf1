package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ClockSyncTest {

    @Test
    public void offsetComesFromTheSampleWithTheSmallestRoundTrip() {
        ClockSync clock = new ClockSync();
        // sent at 0, server got it at 1000 and answered at once, back at 200: round trip 200
        assertTrue(clock.addSample(0, 1000, 1000, 200));
        // the server held it 500 ms: round trip 600 - 500 = 100, offset (1000 + 900) / 2
        assertTrue(clock.addSample(0, 1000, 1500, 600));
        // Round trip 150 is longer than the kept 100, so this sample is refused.
        assertFalse(clock.addSample(0, 2000, 2000, 150));
        clock.recordDelay(50);
        clock.recordDelay(20);
        clock.recordDelay(80);
        // The offset 950 from the kept sample, less the smallest recorded delay, 20.
        assertEquals(10000 - 950 - 20, clock.toLocalTime(10000));
    }
}
