/*
 * Drives a Mobile Media API radio capture player and reports its channel, volume level index, mute
 * state and player state to registered ConfigSink listeners. tune creates and starts a player for
 * a frequency, swaps it in for the old one and broadcasts the new values. The player's own events
 * come back through playerUpdate, which turns them into state codes or fresh level and mute
 * values. Two zero-length arrays serve as separate locks for the player swap and the volume state,
 * while the listener Vector is locked on itself.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class RadioPlayer implements PlayerListener {

    private Player        player;
    private VolumeControl volumeControl;
    private final Vector      listeners;
    private String        currentChannel;

    /**
     * Volume levels from the reader; listeners get a reported level as its position in this array.
     */
    private int[]         levels;
    private int           levelIndex = 0;

    private boolean       muted      = false;

    private final int[]                 playerLock    = new int[0];
    private final int[]                 levelLock     = new int[0];
    private final ConfigReader rs;

    public RadioPlayer(ConfigReader radiostation) {
        listeners = new Vector(2, 1);
        rs = radiostation;
        if(rs != null) {
            levels = rs.getVolumeLevels();
        }
    }

    public void addListener(final ConfigSink l) {
        boolean added = false;
        synchronized (listeners) {
            if (!listeners.contains(l)) {
                listeners.addElement(l);
                added = true;
            }
        }
        // Calls happen outside the listeners lock, and a listener already registered gets nothing.
        if (added) {
            if (currentChannel != null) {
                l.setValue(formatFrequency(currentChannel));
            }
            synchronized (levelLock) {
                l.setWidth(levelIndex);
                // New listeners get the current state at once: setWidth carries the level index
                // and setEnabled the mute flag, as notifyLevel and notifyMute send them.
                l.setEnabled(muted);
            }
        }
    }

    public void playerUpdate(final Player p, final String event, final Object eventData) {
        synchronized (playerLock) {
            // Events are handled under playerLock, so they wait for a swap in tune to finish; with
            // no current player they are dropped.
            if (p == null || player == null) {
                return;
            }
            // State codes sent through setHeight: 0 for END_OF_MEDIA from the current player, 1
            // for STOPPED from any player, 2 for DEVICE_UNAVAILABLE and 3 for DEVICE_AVAILABLE.
            if (event.equals(PlayerListener.END_OF_MEDIA)) {
                if (p.equals(player)) {
                    notifyPlayerState(0);
                }
            } else if (event.equals(PlayerListener.STOPPED)) {
                notifyPlayerState(1);
            } else if (event.equals(PlayerListener.STARTED)) {
                if(!p.equals(player)){
                    // When a player other than the current one starts, the radio retunes to the
                    // saved channel.
                    tuneToSavedChannel();
                }
            } else if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
                notifyPlayerState(2);
            } else if (event.equals(PlayerListener.DEVICE_AVAILABLE)) {
                notifyPlayerState(3);
            } else if (event.equals(PlayerListener.VOLUME_CHANGED)) {
                if (p.equals(player) && volumeControl != null) {
                    int level;
                    boolean mute;
                    synchronized (levelLock) {
                        level = volumeControl.getLevel();
                        mute = volumeControl.isMuted();
                    }
                    notifyLevel(level);
                    notifyMute(mute);
                }
            }
        }
    }

    public void tuneToSavedChannel() {
        // The saved frequency is read under this key; when it is null, tune does nothing.
        tune(rs.getString("com.nokia.mid.impl.isa.visual_radio_channel_freq"));
    }

    private void releasePlayer(Player playerToKeep) {
        synchronized (playerLock) {
            // Closes the current player unless it is the one to keep. The listener is removed
            // first so the closed player's events stop reaching playerUpdate; an
            // IllegalStateException from that removal is ignored so close still runs.
            if (player != null && player != playerToKeep) {
                try {
                    player.removePlayerListener(this);
                } catch (IllegalStateException ise) {
                }
                player.close();
                player = null;
            }
        }
    }

    /**
     * A null frequency is ignored, and so is one whose player cannot be created: the old player
     * keeps playing. The new player is built and started before the old one is released, and
     * listeners are told about the channel, level and mute state afterwards. playerLock is held
     * until the new player is current, so its start event is not taken for a foreign player's.
     */
    public void tune(String channelFreq) {
        if (channelFreq != null) {
            final Player oldPlayer;
            final Player newPlayer;
            VolumeControl control = null;
            synchronized (playerLock) {
                oldPlayer = player;
                newPlayer = createPlayer(channelFreq);
                if (newPlayer == null) {
                    return;
                }
                control = (VolumeControl) newPlayer.getControl("VolumeControl");
                releasePlayer(newPlayer);
                player = newPlayer;
            }
            // Without a VolumeControl the level sent is 0 and isMuted reports true, so listeners
            // see a muted radio.
            int lev = 0;
            synchronized (levelLock) {
                volumeControl = control;
                if (volumeControl != null) {
                    lev = volumeControl.getLevel();
                }
            }
            notifyChannel(channelFreq);
            notifyLevel(lev);
            notifyMute(isMuted());
        }
    }

    /**
     * Splits a frequency in kHz into whole and fractional parts. For example, 98500 gives "98" and
     * the hundreds of the remainder 500, which is "5"; 98050 gives "0".
     */
    private String formatFrequency(String chanFreq){
        final int i = Integer.parseInt(chanFreq);
        final String part = Integer.toString(i % 1000 / 100);
        final String result = Integer.toString(i / 1000);
        // The hundreds digit of the remainder is one character for non-negative frequencies, so
        // charAt(0) takes it whole; message 22 is filled with the whole and fractional parts.
        return Messages.format(22, new String[]{result, String.valueOf(part.charAt(0))});
    }
    
    private void notifyChannel(final String channelFreq) {
        final String freqString = formatFrequency(channelFreq);
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ((ConfigSink) listeners.elementAt(i)).setValue(freqString);
            }
        }
    }

    private void notifyMute(boolean muted) {
        this.muted = muted;
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ((ConfigSink) listeners.elementAt(i)).setEnabled(muted);
            }
        }
    }

    /**
     * Returns the first position of level in levels, or 0 when it is absent; with levels {0, 20,
     * 40}, level 40 gives 2 and level 30 gives 0.
     */
    private int indexOfLevel(final int level) {
        int index = -1;
        for (int i = 0; i < levels.length; i++) {
            if (level == levels[i]) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    private void notifyLevel(final int level) {
        int i;
        synchronized (levelLock) {
            levelIndex = indexOfLevel(level);
            i = levelIndex;
        }
        synchronized (listeners) {
            for (int index = 0; index < listeners.size(); index++) {
                ((ConfigSink) listeners.elementAt(index)).setWidth(i);
            }
        }
    }

    private void notifyPlayerState(int state) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ((ConfigSink) listeners.elementAt(i)).setHeight(state);
            }
        }
    }

    private Player createPlayer(final String channelFreq) {
        Player rp = null;
        try {
            rp = Manager.createPlayer("capture://radio?f=" + channelFreq + "k&st=auto");
            // currentChannel changes as soon as a player object exists, even if it then fails to
            // start.
            currentChannel = channelFreq;
        } catch (Exception e) {
        }
        if (rp != null) {
            final int MAX_ATTEMPTS = 5;
            // Up to five tries to add the listener, realize and start, one second apart. Failures
            // are swallowed, so a player may be returned after every try has failed.
            for (int i = 0; i < MAX_ATTEMPTS; i++) {
                try {
                    rp.addPlayerListener(this);
                    rp.realize();
                    rp.start();
                    break;
                } catch (Exception ex) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex1) {
                    }
                }
            }
        }
        return rp;
    }

    public void setMuted(boolean mute) {
        synchronized (levelLock) {
            if (volumeControl != null) {
                // The state broadcast is read back from the control rather than taken from mute,
                // so listeners see what the device applied.
                volumeControl.setMute(mute);
                notifyMute(volumeControl.isMuted());
            }
        }
    }

    public boolean isMuted() {
        boolean muted = true;
        synchronized (levelLock) {
            if (volumeControl != null) {
                muted = volumeControl.isMuted();
            }
        }
        return muted;
    }

}
