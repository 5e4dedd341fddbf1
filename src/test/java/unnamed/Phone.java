package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Test helper: the emulator's phone without a window, as its --headless start builds it, with
 * the record stores in memory.
 */
public class Phone {

    public static Common start(String[] args) throws Exception {
        Headless headless = new Headless();
        // Reaches the Headless instance's emulator through reflection, without opening a window.
        Field f = Headless.class.getDeclaredField("emulator");
        f.setAccessible(true);
        Common common = (Common) f.get(headless);
        // Record stores in memory and file connections through the emulator's file system; the
        // caller's arguments follow these.
        List params = new ArrayList(Arrays.asList(new String[] {"--rms", "memory",
                "--impl", "org.microemu.cldc.file.FileSystem"}));
        params.addAll(Arrays.asList(args));
        common.initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        return common;
    }
}
