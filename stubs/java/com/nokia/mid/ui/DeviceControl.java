/*
 * Stand-in for the phone's backlight control of the Nokia UI API, which no registry serves and
 * the emulator lacks. It only remembers the level last set: the emulator has no backlight.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    private static int level;

    public static void setLights(int num, int level) {
        // Ignores num, which picks the light on a phone.
        DeviceControl.level = level;
    }
}
