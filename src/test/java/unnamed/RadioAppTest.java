package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import server.ReplacementServer;

import com.nokia.mid.appl.vira.VRMain;

/**
 * The MIDlet as the phone starts it: splash, start-up chain, radio screen, power saver, Exit and
 * the lock for too little free space.
 */
public class RadioAppTest {

    private VRMain app;
    private ReplacementServer server;

    private Displayable current() {
        return Display.getDisplay(app).getCurrent();
    }

    /** Waits up to 20 s for a screen of exactly the given class. */
    private Displayable await(Class screen) throws Exception {
        for (int i = 0; i < 200 && (current() == null || current().getClass() != screen); i++) {
            Thread.sleep(100);
        }
        assertEquals(screen, current() == null ? null : current().getClass());
        return current();
    }

    /** Starts VRMain with the station's properties: the phone's, and those its .jad gives. */
    private DisplayAccess start(String... jad) throws Exception {
        Field properties = Common.class.getDeclaredField("jad");
        properties.setAccessible(true);
        Attributes attributes = ((Manifest) properties.get(Phone.start(new String[0]))).getMainAttributes();
        attributes.putValue("servicediscovery_gns", "http://127.0.0.1:18279/gns"); // no server there
        for (int i = 0; i < jad.length; i += 2) {
            attributes.putValue(jad[i], jad[i + 1]);
        }
        System.setProperty("com.nokia.mid.impl.isa.visual_radio_operator_id", "24491");
        System.setProperty("com.nokia.mid.impl.isa.visual_radio_station_id", "STN1");
        System.setProperty("com.nokia.mid.impl.isa.visual_radio_channel_freq", "98500");
        System.setProperty("fileconn.dir.cache", "file:///c/cache/");
        new File(System.getProperty("user.home"), ".microemulator/filesystem/c/cache").mkdirs();
        app = new VRMain();
        Display.getDisplay(app); // made before the start, as the emulator does
        MIDletBridge.getMIDletAccess(app).startApp();
        return MIDletBridge.getMIDletAccess(app).getDisplayAccess();
    }

    @After
    public void stop() {
        app.dismiss();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void passesTheSplashToTheRadioScreen() throws Exception {
        start();
        await(SplashCanvas.class);
        assertEquals("98.5 MHz", await(GameCanvas.class).getTitle());
    }

    @Test
    public void powerSaverTimerShowsItsScreenAndAKeyBringsTheRadioBack() throws Exception {
        server = new ReplacementServer(new File("stubs/content"), 18280, 17270, 0,
                new File(System.getProperty("user.home"), "posts.txt"));
        server.start();
        DisplayAccess keys = start("servicediscovery_gns", "http://127.0.0.1:18280/gns",
                "settings_powersaver_timeout", "1");
        await(PowerSaverCanvas.class);
        keys.keyPressed(53);
        keys.keyReleased(53);
        await(GameCanvas.class);
    }

    @Test
    public void exitDestroysTheApp() throws Exception {
        DisplayAccess keys = start();
        Displayable radio = await(GameCanvas.class);
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector shown = (Vector) commands.invoke(radio);
        for (int i = 0; i < shown.size(); i++) {
            if (((Command) shown.elementAt(i)).getLabel().equals("Exit")) {
                keys.commandAction((Command) shown.elementAt(i), radio);
                break;
            }
        }
        assertFalse(ThreadPool.isRunning());
    }

    @Test
    public void tooLittleFreeSpaceLocksTheApp() throws Exception {
        start("content_cache_general_required_space", "" + Long.MAX_VALUE,
                "content_cache_general_recommended_space", "" + Long.MAX_VALUE);
        await(SettingsScreen.class);
        Thread.sleep(1000);
        assertEquals(SettingsScreen.class, current().getClass());
    }
}
