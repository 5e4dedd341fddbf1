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
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.control.VolumeControl;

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
        // Polls every 100 ms, up to 200 times.
        for (int i = 0; i < 200 && (current() == null || current().getClass() != screen); i++) {
            Thread.sleep(100);
        }
        assertEquals(screen, current() == null ? null : current().getClass());
        return current();
    }

    /** Starts VRMain with the station's properties: the phone's, and those its .jad gives. */
    private DisplayAccess start(String... jad) throws Exception {
        // The phone's jad attributes are reached through reflection.
        Field properties = Common.class.getDeclaredField("jad");
        properties.setAccessible(true);
        Attributes attributes = ((Manifest) properties.get(Phone.start(new String[0]))).getMainAttributes();
        attributes.putValue("servicediscovery_gns", "http://127.0.0.1:18279/gns"); // no server there
        // jad holds name and value pairs.
        for (int i = 0; i < jad.length; i += 2) {
            attributes.putValue(jad[i], jad[i + 1]);
        }
        System.setProperty("com.nokia.mid.impl.isa.visual_radio_operator_id", "24491");
        System.setProperty("com.nokia.mid.impl.isa.visual_radio_station_id", "STN1");
        System.setProperty("com.nokia.mid.impl.isa.visual_radio_channel_freq", "98500");
        System.setProperty("fileconn.dir.cache", "file:///c/cache/");
        new File(System.getProperty("user.home"), ".microemulator/filesystem/c/cache").mkdirs();
        Field pane = OptionPane.class.getDeclaredField("instance"); // the phone starts each app in a new VM
        pane.setAccessible(true);
        // Cleared so each test gets a new option pane.
        pane.set(null, null);
        app = new VRMain();
        Display.getDisplay(app); // made before the start, as the emulator does
        MIDletBridge.getMIDletAccess(app).startApp();
        return MIDletBridge.getMIDletAccess(app).getDisplayAccess();
    }

    /** The command of the screen with the given label and type, or null. */
    private Command command(Displayable screen, String label, int type) throws Exception {
        // getCommands is called through reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector shown = (Vector) commands.invoke(screen);
        for (int i = 0; i < shown.size(); i++) {
            Command c = (Command) shown.elementAt(i);
            if (c.getLabel().equals(label) && c.getCommandType() == type) {
                return c;
            }
        }
        return null;
    }

    /** The radio player of the app's radio screen. */
    private RadioPlayer player() throws Exception {
        // controller is declared in the superclass of VRMain.
        Field controller = app.getClass().getSuperclass().getDeclaredField("controller");
        controller.setAccessible(true);
        return ((RadioScreen) controller.get(app)).getRadioPlayer();
    }

    /** The tuner's volume control, as the radio player holds it. */
    private VolumeControl tuner() throws Exception {
        Field control = RadioPlayer.class.getDeclaredField("volumeControl");
        control.setAccessible(true);
        return (VolumeControl) control.get(player());
    }

    /** The radio screen as it paints now. */
    private Image shot(Displayable radio) {
        Image shot = Image.createImage(240, 320);
        ((ContainerCanvas) radio).paint(shot.getGraphics());
        return shot;
    }

    /** The colour of one pixel of the radio screen as it paints now. */
    private int pixel(Displayable radio, int x, int y) {
        int[] rgb = new int[1];
        shot(radio).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @After
    public void stop() {
        // Runs after every test, a failing one too, so each test starts a new app.
        app.dismiss();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void passesTheSplashToTheRadioScreen() throws Exception {
        start();
        await(SplashCanvas.class);
        // The channel frequency 98500 is shown as 98.5 MHz.
        assertEquals("98.5 MHz", await(ContainerCanvas.class).getTitle());
    }

    @Test
    public void powerSaverTimerShowsItsScreenAndAKeyBringsTheRadioBack() throws Exception {
        server = new ReplacementServer(new File("stubs/content"), 18280, 17270, 0,
                new File(System.getProperty("user.home"), "posts.txt"));
        server.start();
        DisplayAccess keys = start("servicediscovery_gns", "http://127.0.0.1:18280/gns",
                "settings_powersaver_timeout", "1");
        await(PowerSaverCanvas.class);
        // Key code 53 is the '5' key.
        keys.keyPressed(53);
        keys.keyReleased(53);
        await(ContainerCanvas.class);
    }

    @Test
    public void exitDestroysTheApp() throws Exception {
        DisplayAccess keys = start();
        Displayable radio = await(ContainerCanvas.class);
        keys.commandAction(command(radio, "Exit", Command.EXIT), radio);
        // Exit leaves the thread pool stopped.
        assertFalse(ThreadPool.isRunning());
    }

    @Test
    public void muteFromTheOptionsMenuMutesTheTunerShowsTheIconAndOffersUnmute() throws Exception {
        DisplayAccess keys = start();
        Displayable radio = await(ContainerCanvas.class);
        // Taken before muting, to compare with after unmuting.
        int unmuted = pixel(radio, 234, 14);
        keys.commandAction(command(radio, "Mute", Command.SCREEN), radio);
        assertTrue(tuner().isMuted());
        assertEquals(0x000000, pixel(radio, 234, 14)); // the mute icon, top right of the slides
        // While muted, Mute is replaced by Unmute.
        assertNull(command(radio, "Mute", Command.SCREEN));
        final boolean[] told = new boolean[1];
        player().addListener(new ConfigSinkAdapter() {
            public void setEnabled(boolean muted) {
                told[0] = muted;
            }
        });
        assertTrue(told[0]); // a listener added now learns that the radio is muted
        keys.commandAction(command(radio, "Unmute", Command.SCREEN), radio);
        assertFalse(tuner().isMuted());
        assertEquals(unmuted, pixel(radio, 234, 14));
        assertNotNull(command(radio, "Mute", Command.SCREEN));
    }

    @Test
    public void volumeBarFollowsTheTunersLevel() throws Exception {
        start();
        Displayable radio = await(ContainerCanvas.class);
        assertEquals(0xc0c0c0, pixel(radio, 100, 4)); // level 50 of 10..100: 5 steps lit, to x 91
        tuner().setLevel(80); // as the phone's volume keys do; the tuner reports on its own thread
        // Polls, since the bar repaints only after the tuner's report arrives.
        for (int i = 0; i < 50 && pixel(radio, 140, 4) != 0x202020; i++) {
            Thread.sleep(100);
        }
        assertEquals(0x202020, pixel(radio, 140, 4)); // 8 steps lit, to x 142
    }

    /** Starts the app on the replacement server's channel and waits for its slide "ask", the name field focused. */
    private DisplayAccess startOnTheChannel(int httpPort) throws Exception {
        // The second port is 1000 below the HTTP port, 17290 for 18290.
        server = new ReplacementServer(new File("stubs/content"), httpPort, httpPort - 1000, 0,
                new File(System.getProperty("user.home"), "posts.txt"));
        server.start();
        DisplayAccess keys = start("servicediscovery_gns", "http://127.0.0.1:" + httpPort + "/gns", "MIDlet-Version", "1.0",
                "servicediscovery_terminaltype", "Nokia6233");
        Displayable radio = await(ContainerCanvas.class);
        // Edit is offered once the name field is focused.
        for (int i = 0; i < 300 && command(radio, "Edit", Command.OK) == null; i++) {
            Thread.sleep(100); // the slide "ask" comes after the news
        }
        return keys;
    }

    /** Presses and releases a key, and waits until the radio screen offers the command Select. */
    private void press(DisplayAccess keys, int key, Displayable radio) throws Exception {
        keys.keyPressed(key);
        keys.keyReleased(key);
        for (int i = 0; i < 50 && command(radio, "Select", Command.OK) == null; i++) {
            Thread.sleep(100);
        }
    }

    /** Whether the slides' body region (rows 80 to 180 of the radio screen) holds a pixel of that colour. */
    private boolean bodyShows(Displayable radio, int colour) {
        // 100 rows of 240 pixels, rows 80 to 179.
        int[] rgb = new int[240 * 100];
        shot(radio).getRGB(rgb, 0, 240, 0, 80, 240, 100);
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xffffff) == colour) return true;
        }
        return false;
    }

    @Test
    public void smsLinkOnASlideSendsItsText() throws Exception {
        DisplayAccess keys = startOnTheChannel(18290);
        Displayable radio = current();
        press(keys, -4, radio); // Right: the button "send"
        press(keys, -4, radio); // Right: the button "more"
        assertNotNull(command(radio, "Select", Command.OK));
        File sms = new File(System.getProperty("user.home"), "sms.txt");
        sms.delete(); // left by an earlier build
        keys.keyPressed(-5); // Select
        keys.keyReleased(-5);
        for (int i = 0; i < 50 && !sms.exists(); i++) {
            Thread.sleep(100);
        }
        // One line per SMS: address, a tab, the body, a newline.
        assertEquals("sms://5550100\tMore please\n", new String(java.nio.file.Files.readAllBytes(sms.toPath()), "UTF-8"));
    }

    @Test
    public void buttonPostsTheFieldsTextAndShowsItsEventsSequence() throws Exception {
        DisplayAccess keys = startOnTheChannel(18300);
        Displayable radio = current();
        keys.keyPressed(-5); // Edit: the name field's editor
        keys.keyReleased(-5);
        TextBox editor = (TextBox) await(BlockingTextBox.class);
        editor.setString("Ann Lee");
        keys.commandAction(command(editor, "OK", Command.OK), editor);
        await(ContainerCanvas.class);
        // Before the post, the thank-you colour is not shown yet.
        assertFalse(bodyShows(radio, 0x003399));
        press(keys, -4, radio); // Right: the button "send"
        keys.keyPressed(-5);
        keys.keyReleased(-5);
        // substring(21) skips the 21 characters of "HELLO Nokia6233 STN1 ", leaving the app id.
        String app = server.waitFor("HELLO Nokia6233 STN1 ", 0).substring(21); // the id the session gave
        // The fields are form encoded: the space in "Ann Lee" becomes "+".
        assertEquals("POST /vs/intres APP_ID=" + app + "&TRM_TP=Nokia6233&CHN_ID=STN1&INT_ID=greeting&VAL_CT=hello"
                + "&VAL_IP=Ann+Lee", server.waitFor("POST ", 5000));
        for (int i = 0; i < 50 && !bodyShows(radio, 0x003399); i++) {
            Thread.sleep(100);
        }
        assertTrue(bodyShows(radio, 0x003399)); // "Thank you", in the big style, on the slide of the sequence "thanks"
    }

    @Test
    public void tooLittleFreeSpaceLocksTheApp() throws Exception {
        // Long.MAX_VALUE as the required space can never be met.
        start("content_cache_general_required_space", "" + Long.MAX_VALUE,
                "content_cache_general_recommended_space", "" + Long.MAX_VALUE);
        await(LowMemoryScreen.class);
        // Waits a second to show that the lock screen stays and start-up does not get past it.
        Thread.sleep(1000);
        assertEquals(LowMemoryScreen.class, current().getClass());
    }
}
