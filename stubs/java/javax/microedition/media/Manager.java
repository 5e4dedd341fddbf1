/*
 * Stand-in for the phone's media Manager, put ahead of the emulator's on the run and test
 * classpath. The emulator has no FM tuner: it answers "capture://radio" with null. Here that
 * locator gets a plain tuner player whose volume control reports its level and mute to the
 * player's listeners as the phone's does; every other call is handed to the emulator's own players.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

public final class Manager {
    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    private static final PCTone pcTone = new PCTone();

    public static String[] getSupportedContentTypes(String protocol) {
        // This stub returns no types at all, unlike JSR-135, where the list names the content
        // types the device supports for the protocol.
        return new String[0];
    }

    public static String[] getSupportedProtocols(String contentType) {
        return new String[0];
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        return locator.startsWith("capture://radio") ? new Tuner() : null;
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (type.equals("audio/x-wav") || type.equals("audio/basic") || type.equals("audio/mpeg")) {
            SampledAudioPlayer p = new SampledAudioPlayer();
            p.open(stream, type);
            MIDletBridge.addMediaPlayer(p);
            return p;
        }
        if (type.equals("audio/midi")) {
            MidiAudioPlayer p = new MidiAudioPlayer();
            if (!p.open(stream, type)) throw new MediaException("no MIDI device"); // as a phone's player fails
            MIDletBridge.addMediaPlayer(p);
            return p;
        }
        // A type not listed above gives null in this stub, where JSR-135 throws MediaException.
        return null;
    }

    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        pcTone.play(note, duration, volume);
    }

    /**
     * The tuner: it plays nothing, but keeps a player's states, volume level and mute, and tells
     * its listeners of each change in order on its own thread, as a phone does.
     */
    static class Tuner implements Player, VolumeControl, Runnable {
        private final Vector listeners = new Vector();
        private final Vector events = new Vector();
        private int state = UNREALIZED;
        private int level = 50;
        private boolean muted;

        Tuner() {
            Thread t = new Thread(this, "Tuner events");
            t.setDaemon(true);
            t.start();
        }

        private void post(String event, Object data) {
            synchronized (events) {
                events.addElement(new Object[] {event, data});
                events.notify();
            }
        }

        public void run() {
            while (true) {
                Object[] e;
                synchronized (events) {
                    while (events.isEmpty()) {
                        try {
                            events.wait();
                        } catch (InterruptedException ie) {
                            return;
                        }
                    }
                    e = (Object[]) events.elementAt(0);
                    events.removeElementAt(0);
                }
                Vector all;
                synchronized (listeners) {
                    all = (Vector) listeners.clone();
                }
                for (int i = 0; i < all.size(); i++) {
                    ((PlayerListener) all.elementAt(i)).playerUpdate(this, (String) e[0], e[1]);
                }
                if (e[0] == PlayerListener.CLOSED) {
                    return;
                }
            }
        }

        /**
         * On a closed tuner the state calls silently do nothing, whereas a JSR-135 Player throws
         * IllegalStateException.
         */
        public void realize() throws MediaException {
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() throws MediaException {
            realize();
            if (state == REALIZED) {
                state = PREFETCHED;
            }
        }

        public void start() throws MediaException {
            prefetch();
            if (state == PREFETCHED) {
                state = STARTED;
                post(PlayerListener.STARTED, new Long(0));
            }
        }

        public void stop() throws MediaException {
            if (state == STARTED) {
                state = PREFETCHED;
                post(PlayerListener.STOPPED, new Long(0));
            }
        }

        public void deallocate() {
            if (state == PREFETCHED) {
                state = REALIZED;
            }
        }

        public void close() {
            if (state != CLOSED) {
                state = CLOSED;
                post(PlayerListener.CLOSED, null);
            }
        }

        public long setMediaTime(long now) throws MediaException {
            return 0;
        }

        public long getMediaTime() {
            return TIME_UNKNOWN;
        }

        public int getState() {
            return state;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return "audio/x-radio";
        }

        /**
         * The count is ignored here. JSR-135 rejects a count of 0 with IllegalArgumentException,
         * and a call on a started or closed Player with IllegalStateException.
         */
        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener l) {
            if (state == CLOSED) {
                throw new IllegalStateException();
            }
            synchronized (listeners) {
                if (!listeners.contains(l)) {
                    listeners.addElement(l);
                }
            }
        }

        public void removePlayerListener(PlayerListener l) {
            if (state == CLOSED) {
                throw new IllegalStateException();
            }
            listeners.removeElement(l);
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public Control getControl(String type) {
            return type.equals("VolumeControl") || type.equals("javax.microedition.media.control.VolumeControl") ? this : null;
        }

        public synchronized void setMute(boolean mute) {
            if (mute != muted) {
                muted = mute;
                post(PlayerListener.VOLUME_CHANGED, this);
            }
        }

        public synchronized boolean isMuted() {
            return muted;
        }

        public synchronized int setLevel(int newLevel) {
            newLevel = Math.max(0, Math.min(100, newLevel));
            if (newLevel != level) {
                level = newLevel;
                post(PlayerListener.VOLUME_CHANGED, this);
            }
            return level;
        }

        public synchronized int getLevel() {
            return level;
        }
    }
}
