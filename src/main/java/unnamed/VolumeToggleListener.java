package unnamed;

public class VolumeToggleListener extends EmptyEventListener {

    private boolean turnOn;
    private boolean turnOnWhenPlaying;
    private final RadioPlayer radioPlayer;
    private final DisplayController dca;
    
    public VolumeToggleListener(boolean turnOn, boolean starState,
            RadioPlayer radioPlayer, DisplayController dca) {
        this.turnOn = turnOn;
        this.turnOnWhenPlaying = starState;
        this.radioPlayer = radioPlayer;
        this.dca = dca;
    }

    /**
     * Applies the mute setting. Refreshes the display only when muting was requested, the flag
     * allows it and the player actually reports muted.
     */
    public void onProcess(PendingRequest item, TerminalInfo req,
            Connection connection, Platform context) {
        radioPlayer.setMuted(turnOn);
        if(turnOn && turnOnWhenPlaying && radioPlayer.isMuted()){
            dca.refresh();
        }
    }
}
