/*
 * Checks that a value stored through one TerminalInfo is read back by a fresh one built from the
 * same settings and station key, and that a second store replaces the first.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class TerminalInfoTest {

    @Test
    public void storedAppIdIsThereAfterARestart() throws Exception {
        Phone.start(new String[0]);
        Settings settings = new Settings();
        ResourceKey station = new ResourceKey("STN1");
        new TerminalInfo(settings, station).storeValue("app-1");
        TerminalInfo restarted = new TerminalInfo(settings, station);
        assertEquals("app-1", restarted.getStoredValue());
        restarted.storeValue("app-2");
        assertEquals("app-2", new TerminalInfo(settings, station).getStoredValue());
    }
}
