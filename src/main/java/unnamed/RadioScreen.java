/*
 * Base for the radio's main screen. It owns the RadioPlayer, a repeating power-saver timer and a
 * lazily built Presenter that serves as the visual service, and builds the menu items for volume,
 * sound, standby, power saving and exit. start sets up the memory monitor, thread pool and
 * display, then initComponents submits the startup tasks with their dependencies, ending in
 * onReady. Subclasses supply the view, display, file store, channel id and lifecycle hooks, and
 * session and connection events start or stop the power-saver timer.
 */
package unnamed;

public abstract class RadioScreen extends InitTaskRunner implements ServiceStateListener, Refreshable, Suspendable {
    public DisplayController                     display;
    public final RepeatingTimer             powerSaverTimer;
    /**
     * Power-saver timeout used when the screen settings lack settings_powersaver_timeout; the
     * timer gets it times 1000, e.g. 1800 becomes 1800000.
     */
    private final int                            DEFAULT_TIMEOUT                               = 1800;

    private DisplayHost                      visualService;
    public final Platform                 context;
    private ListView                      view;
    private final RadioPlayer             radioPlayer;
    /**
     * Set by checkPlayback when the visual service is paused; while true, resumePlayback leaves
     * the service alone.
     */
    public boolean powerSaved                                                  = false;
    /**
     * The four volume and sound items stay null until createMenuItems runs; setVolumeItems swaps
     * them in the view.
     */
    private PendingRequest volumeOnItem;
    private PendingRequest volumeOffItem;
    private PendingRequest soundOnItem;
    private PendingRequest soundOffItem;

    public PendingRequest powerSaverItem;

    public RadioScreen(Platform context) {
        this.context = context;
        final int timeout = context.getScreen().getInt(
                "settings_powersaver_timeout", DEFAULT_TIMEOUT);
        powerSaverTimer = new RepeatingTimer(timeout * 1000, this);
        radioPlayer = new RadioPlayer(context.getScreen());
    }

    public RadioPlayer getRadioPlayer() {
        return radioPlayer;
    }

    public ListView getView() {
        if (view == null) {
            view = createView(getModel());
        }
        return view;
    }

    public abstract ListView createView(DisplayHost service);
    
    /**
     * Needs createMenuItems and the view to exist first. true (muted) shows the sound items, and
     * false shows the volume items instead.
     */
    public void setVolumeItems(boolean b) {
        if(b) {
            view.hideItem(volumeOnItem);
            view.showItem(soundOnItem);
            view.hideItem(volumeOffItem);
            view.showItem(soundOffItem);
        } else {
            view.hideItem(soundOnItem);
            view.showItem(volumeOnItem);
            view.hideItem(soundOffItem);
            view.showItem(volumeOffItem);
        }
        view.clear();
    }

    public DisplayHost getModel() {
        if (visualService == null) {
            // The Presenter receives display as it is at the first call, and that is null until
            // start sets it.
            visualService = new Presenter(context.getScreen(), this, getFileStore(), display);
        }
        return visualService;
    }

    public Component createComponent(Rect size) {
        // Reads visualService directly, so getModel must have run first or this throws
        // NullPointerException.
        Component base = visualService.getScreen();
        base.setBounds(size);
        return base;
    }
    
    public final void start() {
        MemoryMonitor.start(70, 90, 500, -1);
        MemoryMonitor.getInstance().startThread();

        ThreadPool.initialize(5);     
        
        // The display must exist before initComponents, since the splash, operator and root-view
        // tasks are built with it.
        display = createDisplay();
        new OperatorDialog(display);
        
        initComponents();
    }
    
    public void initComponents(){
        InitTask splash = new SplashScreenTask(display);
        InitCacheStep cache = new InitCacheStep(getFileStore());
        FrequencyStep freq = new FrequencyStep(radioPlayer);
        InitStep initStep = new InitStep(this);
        CacheSpaceChecker cktask;
        cktask = new CacheSpaceChecker(this, getFileStore());
        InitTask opertask = new aq(display, context.getScreen().getStore(aq.class), context.getScreen().getString("com.nokia.mid.impl.isa.visual_radio_operator_id"));
        InitTask rootView = new RootViewActivator(display);
        
        // Dependencies: freq waits for splash and the space check, initStep for freq, the operator
        // task for splash, the space check for the operator task, splash and cache, and the root
        // view for the space check and initStep. So after splash, cache and the operator task, the
        // order runs space check, frequency, init step, root view, then onReady.
        submit(splash);
        submit(cache);
        submit(freq, new InitTask[] {splash, cktask});
        submit(initStep, new InitTask[] {freq});
        submit(opertask, new InitTask[] {splash});
        submit(cktask, new InitTask[] {opertask, splash, cache});
        submit(rootView, new InitTask[] {cktask, initStep});
        submit(
                new InitTask() {
                    
                    public String getName() {
                        return "readyNotifier";
                    }

                    public void run(Callback cb) {
                        RadioScreen.this.onReady();
                    }
                }, new InitTask[] {rootView});
    }

    
    public abstract void prepare();

    public abstract void onReady();
    
    public abstract void onFreeSpace(long freeSpace,ActionCommand action);
    
    
    public abstract FileStore getFileStore();
    public abstract DisplayController createDisplay();

    public void onSessionStarted() {
        display.clearAlert();
        // A started session clears any alert and starts the power-saver countdown again.
        powerSaverTimer.restart();
    }
   
    public final void tuneToChannel(String channelId) {
        if (channelId == null) {
            throw new IllegalStateException("received null channelid");
        }
        if (visualService == null) {
            throw new IllegalStateException("visualService is null?");
        }
        // Only retitles the visual service and makes this screen its command listener; the
        // RadioPlayer is not tuned here.
        visualService.setCommandListener(this);
        visualService.setTitle(channelId);
    }
    
    public final void tuneToSavedChannel() {
        tuneToChannel(getChannelId());
    }
    
    public abstract String getChannelId(); 
    
    public final void checkPlayback() {
        if (visualService != null) {
            if (visualService.isPaused()) {
                powerSaved = true;
            } else {
                powerSaved = false;
                visualService.setVisible(true);
            }
        }
    }

    public final void resumePlayback() {
        if (!powerSaved && visualService != null) {
            visualService.setEnabled(false);
        }
    }

    public final void releaseVisual() {
        if (visualService != null) {
            // Mode 0 and a refresh come before the reference is dropped. Afterwards, methods that
            // check for null do nothing and getModel builds a new Presenter.
            visualService.setMode(0);
            visualService.refresh();
            visualService = null;
        }
    }

    public final void destroy() {
        releaseVisual();
        MemoryMonitor.stop();
        ThreadPool.shutdown();
    }

    public void refresh() {
        setSuspended(false);
    }

    public void activate() {
        visualService.setEnabled(true);
        // deactivate restarts the power-saver timer after the service is enabled and before the
        // main view is shown.
        deactivate();
        display.showMain();
    }

    public void setSuspended(boolean showAlert) {
        // Without a visual service nothing happens. Otherwise the power-saver timer stops and a
        // RetryAction command is added, and display.reset runs only when showAlert is true.
        if (visualService != null) {
            visualService.setVisible(true);
            powerSaverTimer.stop();
            display.addCommand(new RetryAction(display, showAlert, this));
            if(showAlert) {
                display.reset();
            }
        }
    }

    public void resetTimer() {
        powerSaverTimer.stop();
    }

    public void onSessionStopped() {
        resetTimer();
    }
    
    public void deactivate() {
        if (powerSaverTimer != null) {
            powerSaverTimer.restart();
        }
    }
    
    public void onConnectionLost() {
        // Acts only while the service is not paused: clears the display stack, stops the timer and
        // retitles the service with the saved channel id.
        if (visualService != null && !visualService.isPaused()) {
            display.clearStack();
            resetTimer();
            tuneToSavedChannel();
        }
    }

    
    public PendingRequest[] createMenuItems() {
        // Fills the item fields that setVolumeItems and RadioListener use, so it must run before
        // either.
        volumeOnItem = new PendingRequest(45, -1, 0, new VolumeToggleListener(true, true, this.radioPlayer, display));
        volumeOffItem = new PendingRequest(47, -2, 0, new VolumeToggleListener(true, false, this.radioPlayer, display));
        soundOnItem = new PendingRequest(59, -1, 0, new VolumeToggleListener(false, true, this.radioPlayer, display));
        soundOffItem = new PendingRequest(60, -2, 0, new VolumeToggleListener(false, false, this.radioPlayer, display));
        final PendingRequest standByItem = new PendingRequest(-8, -1, 2, new ScreenOffListener(display));
        powerSaverItem = new PendingRequest(-7, -1, 3, new PowerSaverTask(this));
        final ExitListener exitListener = new ExitListener();
        final PendingRequest exitItem = new PendingRequest(-4, -3, 0, exitListener);
        final PendingRequest exitMenuItem = new PendingRequest(-4, -1, 4, exitListener);
        final PendingRequest quitRemote = new PendingRequest(-10, -4, 0, new AppExitHandler(this));
        final RadioListener radioListener = new RadioListener();
        getModel().setCommandListener(radioListener);
        // Registering makes the player push its level and mute state at once, and setEnabled calls
        // setVolumeItems, so the view field must already be set.
        radioPlayer.addListener(radioListener);
        boolean muted = radioPlayer.isMuted();
        // Only the item of each volume and sound pair that matches the current mute state is
        // listed, and the power saver item is left out.
        final PendingRequest[] items = new PendingRequest[] {quitRemote,
                muted ? soundOffItem : volumeOffItem,
                exitItem,
                muted ? soundOnItem : volumeOnItem,
                standByItem,
                exitMenuItem
        };
        return items;
    }

    /**
     * Keeps the menu in step with screen and player events. The power saver item is shown when the
     * session connects, and hidden when it stops or is lost.
     */
    protected class RadioListener implements ServiceStateListener, ConfigSink {

        public RadioListener() {
        }

        private void applyOnItem() {
            // Touches only the power saver item, then clears the view as setVolumeItems does.
            view.showItem(powerSaverItem);
            view.clear();
        }
        
        private void applyOffItem() {
            view.hideItem(powerSaverItem);
            view.clear();
        }
        
        public void onStart() {
        }

        public void onLogoShown() {
        }

        public void onConnectionLost() {
            applyOffItem();
        }

        public void onServiceUnavailable() {

        }

        public void onNoVisualService() {
        }

        public void onSessionStopped() {
            applyOffItem();
        }

        public void onEnter() {

        }

        public void onSessionStarted() {
            applyOnItem();
        }

        public void onExit() {

        }

        public void setValue(String channelFreq) {
        }

        public void setWidth(int levelIndex) {
        }

        /**
         * Mute broadcasts from the RadioPlayer switch the menu between volume and sound items;
         * channel, level and player state are ignored.
         */
        public void setEnabled(boolean isMuted) {
            setVolumeItems(isMuted);
        }

        public void setHeight(int playerState) {

        }

    }
}
