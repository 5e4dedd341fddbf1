package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The radio.
 */
public class RadioScreenImpl extends RadioScreen {

    public RadioScreenImpl(Platform platform) {
        super(platform);
        // Both objects are built only for what their constructors do; the references are not kept.
        new DefaultLocaleManager();
        new AppCore();
        // Free-space thresholds, 0x7d000 recommended and 0x4b000 required by default, read once at
        // construction.
        recommendedSpace = platform.getScreen().getLong("content_cache_general_recommended_space",
                0x7d000L);
        requiredSpace = platform.getScreen().getLong("content_cache_general_required_space", 0x4b000L);
    }

    public FileStore getFileStore() {
        // The file store is created lazily once and shared after that.
        if (fileStore == null) {
            fileStore = new FileSystemCache(context.getScreen());
        }

        return fileStore;
    }

    public void prepare() {
        buildUi();
    }

    public void onStart() {
    }

    public String getChannelId() {
        return context.getScreen().getString("com.nokia.mid.impl.isa.visual_radio_station_id");
    }

    public void buildUi() {
        ListView listview = getView();
        final UpdateScheduler canvas = new UpdateScheduler(listview);
        final ContainerCanvas canvas2 = new ContainerCanvas(canvas, listview);
        ((ListViewImpl) listview).setCanvas(canvas2);

        // Shows the menu items before committing the view.
        PendingRequest listitem[] = createMenuItems();

        for (int i = 0; i < listitem.length; i++) {
            listview.showItem(listitem[i]);
        }

        listview.clear();

        canvas.addChild(createTitleBar());

        /** main region below the title bar */
        Component rootcomponent = createComponent(new Rect(0, 8, 240, 240));
        canvas.addChild(rootcomponent);

        Image muteImg = ImageLoader.loadImage("/mute.png");
        final ToggleButton mutebutton = new ToggleButton(new CenteredImage(muteImg));
        // One above the main region in z-order, so the button is drawn over it.
        mutebutton.setZOrder(rootcomponent.getZOrder() + 1);
        canvas.addChild(mutebutton);

        /**
         * places the mute button in the upper right corner of the main region.
         */
        int x = rootcomponent.getBounds().getWidth() - mutebutton.getBounds().getWidth();
        int y = rootcomponent.getBounds().getY();
        int width = mutebutton.getBounds().getWidth();
        int height = mutebutton.getBounds().getHeight();

        mutebutton.setBounds(new Rect(x, y, width, height));

        RadioPlayer playback = getRadioPlayer();
        playback.addListener(mutebutton);

        /**
         * updates the canvas title when the player reports a new value.
         */
        playback.addListener(new ConfigSinkAdapter() {

            public void setValue(String s) {
                canvas2.setTitle(s);
            }
        });

        // The canvas is pushed onto the screen stack before it is made current.
        display.pushScreen(canvas2);
        display.setCurrent(canvas2);
    }

    /**
     * Creates the title bar holding the volume indicator and the interaction hint.
     *
     * @return title bar
     */
    public BackgroundPanel createTitleBar() {
        BackgroundPanel backgroundpanel = new BackgroundPanel(0xffffff);
        // The bar fills the top 8 pixels of a 240-pixel-wide screen.
        backgroundpanel.setBounds(new Rect(0, 0, 240, 8));

        VolumeIndicator volumeIndicator = new VolumeIndicator(0xffffff, 0x11, 6, false);

        // Registered with the player so the indicator follows its volume reports.
        getRadioPlayer().addListener(volumeIndicator);
        // The indicator takes the left 182 pixels and the hint the right 28, starting at x 212,
        // leaving a gap from 182 to 212.
        volumeIndicator.setBounds(new Rect(0, 0, 182, 8));

        InteractionHint interactionhint = new InteractionHint();
        interactionhint.setBounds(new Rect(212, 0, 28, 8));
        backgroundpanel.addChild(volumeIndicator);
        backgroundpanel.addChild(interactionhint);
        // The hint listens for item changes on the model.
        getModel().setItemListener(interactionhint);
        return backgroundpanel;
    }

    public ListView createView(DisplayHost displayhost) {
        return new ListViewImpl(context, displayhost);
    }

    public void onReady() {
        // Once ready, the screen tunes to the saved channel.
        tuneToSavedChannel();
    }

    /**
     * Reacts to the free space: below the required space the display is locked; between required
     * and recommended the action is offered to the user; otherwise it runs at once.
     */
    public void onFreeSpace(long freeSpace, ActionCommand action) {
        // The comparisons are strict. With the defaults, 0x60000 free lies between 0x4b000 and
        // 0x7d000, so the action is offered. Exactly 0x7d000 runs at once, and exactly 0x4b000 is
        // offered rather than locked.
        if (freeSpace < recommendedSpace) {
            if (freeSpace < requiredSpace) {
                display.lock();
            } else {
                display.addAction(action);
            }
        } else {
            action.execute();
        }
    }

    public void onLogoShown() {

    }

    public DisplayController createDisplay() {
        return new ContextDisplay(context);
    }

    public void onSessionStopped() {
        // Only the base handling runs; this screen adds nothing.
        super.onSessionStopped();

    }

    public void onNoVisualService() {
        // With no visual service the display moves to its next screen.
        display.showNext();
    }

    public void onServiceUnavailable() {
        // When the service is unavailable the display goes back to its previous screen.
        display.showPrevious();
    }

    public void onConnectionLost() {
        super.onConnectionLost();
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    private final long recommendedSpace;
    private final long requiredSpace;
    private FileStore fileStore;

}
