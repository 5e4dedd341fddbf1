/*
 * Menu action that sets the radio's mute state to a fixed value. When it mutes with the note flag
 * set, the display is refreshed only if the player confirms it is muted.
 */
package unnamed;

public class VolumeToggleListener extends EmptyEventListener {

    private boolean mute;
    private boolean showMutedNote;
    private final RadioPlayer radioPlayer;
    private final DisplayController dca;
    
    public VolumeToggleListener(boolean mute, boolean showMutedNote,
            RadioPlayer radioPlayer, DisplayController dca) {
        this.mute = mute;
        this.showMutedNote = showMutedNote;
        this.radioPlayer = radioPlayer;
        this.dca = dca;
    }

    public void onProcess(PendingRequest item, TerminalInfo req,
            Connection connection, Platform context) {
        radioPlayer.setMuted(mute);
        if(mute && showMutedNote && radioPlayer.isMuted()){
            dca.refresh();
        }
    }
}
