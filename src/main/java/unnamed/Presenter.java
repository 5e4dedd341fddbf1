/*
 * Top-level container that runs the visual session. It builds a TimelineController over three
 * block stacks that share one ClockSync. setTitle starts the scene and opens a session for the
 * operator id. A session pairs a ResponseInterpreter and a ContentPreparator that share a
 * FifoQueue; the preparator calls back onBlockChanged or onIndexChanged. Connectivity supplies the
 * stored item; without one, listeners hear why no service is shown. Pausing and resuming send the
 * player a byte combining the layer flags with 2 while paused.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Presenter extends Container implements DisplayHost,
		LayoutListener, ScreenLayer, NavigationListener {

	private TimelineController scene;
	private final FileStore loader;
	private final ClockSync timeline;
	private final ConfigReader screen;
	private final ActionListeners listeners2;
	private TerminalInfo session;
	private Connection config;
	private final Connectivity connectivity;
	private ResponseInterpreter player;
	private boolean paused;
	private ContentPreparator preparator;
	private boolean suspending;
	private String currentOperatorId;
	private byte flags;
	private IntListener callback;
	private boolean pendingReload;

	/**
	 * The given listener is registered before the scene's status timeline, so it is notified
	 * first. flags starts at 1, the layer value that later state bytes combine with.
	 */
	public Presenter(ConfigReader screen, ServiceStateListener listener, FileStore loader,
			Connection config) {
		this.screen = screen;
		this.paused = false;
		this.flags = 1;
		connectivity = new Connectivity(screen);
		listeners2 = new ActionListeners();
		setCommandListener(listener);
		this.loader = loader;
		timeline = new ClockSync();
		session = null;
		EventScheduler scheduler1 = new EventScheduler(timeline);
		EventScheduler scheduler2 = new EventScheduler(timeline);
		EventScheduler scheduler3 = new EventScheduler(timeline);
		PlainTimeline pt = new PlainTimeline((byte) 1, (byte) 1, (byte) 1, this);
		StatusTimeline ia = new StatusTimeline((byte) 11, (byte) 2, (byte) 0,
				this);
		ElapsedTimerStack timerStack = new ElapsedTimerStack((byte) 10, (byte) 5, (byte) 0,
				this, scheduler1);
		ActionSegment as = new ActionSegment((byte) 10, (byte) 3,
				(byte) 0, this, scheduler2);
		StandardStepStack stepStack = new StandardStepStack((byte) 10, (byte) 4,
				(byte) 0, this, scheduler3);
		scene = new TimelineController(new BlockStack[] {timerStack, stepStack, as}, ia, pt);
		setCommandListener(ia);
		this.config = config;
	}

	/**
	 * Starts the scene and adds it as a child on each call. Connectivity is updated and
	 * pendingReload cleared only when the operator id differs from the last one, and a refresh
	 * always follows. A null operatorId throws a NullPointerException at equals.
	 */
	public void setTitle(String operatorId) {
		scene.launch();
		listeners2.onStart();
		addChild(scene);
		resetBounds();
		if (!operatorId.equals(currentOperatorId)) {
			connectivity.update(operatorId,
				screen.getString("com.nokia.mid.impl.isa.visual_radio_operator_id"));
			pendingReload = false;
			currentOperatorId = operatorId;
		}
		refresh(operatorId);
	}

	public TerminalInfo getCursor() {
		return session;
	}

	/**
	 * Logo blocks also tell listeners that the logo was shown, whether the block loaded here or
	 * failed in onIndexChanged.
	 */
	public void onBlockChanged(TimedTask task, BlockInfo block) {
		scene.offer(task, block);
		if (block.isLogoBlock()) {
			listeners2.onLogoShown();
		}
	}

	/**
	 * Called when a block fails to load; the error code becomes the block's reported status.
	 */
	public void onIndexChanged(BlockInfo block, int index) {
		if (block.isLogoBlock()) {
			listeners2.onLogoShown();
		}
		block.reportStatus(index);
	}

	/**
	 * With a stored item, any running session is stopped through tick(10000). A new TerminalInfo,
	 * FifoQueue(10), player and preparator are then built. Without one, a not-ready connectivity
	 * or a connected one with a pending reload reports the service unavailable; anything else
	 * reports no visual service.
	 */
	private void refresh(String operatorId) {
		ResourceKey key = new ResourceKey(operatorId);
		StoredItem stored = connectivity.getStored();
		if (stored != null) {
			tick(10000);
			session = new TerminalInfo(screen, key);
			FifoQueue fifo = new FifoQueue(10);
			player = new ResponseInterpreter(fifo, this, stored, session, timeline);
			preparator = new ContentPreparator(loader, session, fifo, this,
				screen, callback);
			// A failed connect sets pendingReload, clears connectivity and recurses. The recursion
			// ends only when getStored returns null or connect succeeds.
			if (!player.connect()) {
				pendingReload = true;
				connectivity.clear();
				refresh(operatorId);
			}
		} else if (!connectivity.isReady()) {
			listeners2.onServiceUnavailable();
		} else if (connectivity.isConnected() && pendingReload) {
			listeners2.onServiceUnavailable();
		} else {
			listeners2.onNoVisualService();
		}
	}

	/**
	 * Drains a connected player by the given amount and announces the stop, then stops the
	 * preparator. That call waits for its worker to exit and has no effect on one already stopped.
	 */
	private void tick(int amount) {
		if (player != null && player.isConnected()) {
			player.drain(amount);
			listeners2.onSessionStopped();
		}
		if (preparator != null) {
			preparator.stop();
		}
	}

	/**
	 * The mode value is passed on as the drain amount before the scene is stopped and detached.
	 */
	public void setMode(int mode) {
		tick(mode);
		scene.stop();
		removeChild(scene);
		resetBounds();
	}

	public Component getScreen() {
		return this;
	}

	public void onItemAdded(StoredItem item) {
		listeners2.onSessionStarted();
	}

	public boolean isPlaying() {
		return player != null && player.isConnected();
	}

	/**
	 * Pauses once: sends flags with 2 set to any player, then pauses and detaches the scene.
	 * Further calls while paused do nothing.
	 */
	public void setVisible(boolean visible) {
		if (!paused) {
			byte value = (byte) (2 | flags);
			if (player != null) {
				player.sendByte(value);
			}
			scene.pause();
			removeChild(scene);
			paused = true;
		}
	}

	/**
	 * Resumes only when paused. It sends flags without the 2 and re-attaches the scene, so this
	 * method and setVisible alternate between the two states.
	 */
	public void setEnabled(boolean enabled) {
		if (paused) {
			if (!isPlaying()) {
				setVisible(connectivity.shouldShow());
			}
			suspending = true;
			byte value = (byte) (0 | flags);
			if (player != null) {
				player.sendByte(value);
			}
			scene.resume();
			addChild(scene);
			paused = false;
			suspending = false;
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public void refresh() {
	}

	public Connection getModel() {
		return config;
	}

	/**
	 * Adds to the shared listener list; adding a listener already present has no effect.
	 */
	public void setCommandListener(ServiceStateListener listener) {
		listeners2.add(listener);
	}

	public void setItemListener(IntListener callback) {
		this.callback = callback;
	}

	public void onItemRemoved(StoredItem item) {
	}

	/**
	 * Only marks state; the next refresh acts on it.
	 */
	public void onItemChanged(StoredItem item, ResourceKey key) {
		pendingReload = true;
		connectivity.markChanged();
	}

	/**
	 * onItemSelected, onItemMoved and onItemFocused each clear connectivity, notify listeners and
	 * reopen the session for the last operator id.
	 */
	public void onItemSelected(StoredItem item) {
		connectivity.clear();
		listeners2.onEnter();
		refresh(currentOperatorId);
	}

	/**
	 * Clearing pendingReload before refreshing means a connected state without a stored item
	 * reports no visual service rather than unavailable.
	 */
	public void onItemMoved(StoredItem item, ResourceKey key) {
		connectivity.clear();
		pendingReload = false;
		listeners2.onNoVisualService();
		refresh(currentOperatorId);
	}

	public void onItemFocused(StoredItem item) {
		connectivity.clear();
		listeners2.onExit();
		refresh(currentOperatorId);
	}

	public void onItemClosed(StoredItem item) {
		listeners2.onConnectionLost();
	}

	/**
	 * Fills the bounds white before the children paint, restoring the previous colour so the
	 * children start from it.
	 */
	public void paint(Graphics g) {
		int color = g.getColor();
		g.setColor(0xffffff);
		Rect bounds = getBounds();
		g.fillRect(0, 0, bounds.width, bounds.height);
		g.setColor(color);
		super.paint(g);
	}

	/**
	 * Example: layer 1 sends 3 while paused and 1 while running. The layer is also kept as flags
	 * for the bytes sent on later pauses and resumes.
	 */
	public void setLayer(byte layer) {
		this.flags = layer;
		byte value;
		if (paused) {
			value = (byte) (layer | 2);
		} else {
			value = (byte) (layer | 0);
		}
		if (player != null) {
			player.sendByte(value);
		}
	}

	/**
	 * Passes each ServiceStateListener callback on to every registered listener, in registration
	 * order.
	 */
	private static class ActionListeners implements ServiceStateListener {

		private Vector listeners = new Vector();

		public void add(ServiceStateListener listener) {
			if (!listeners.contains(listener)) {
				listeners.addElement(listener);
			}
		}

		public void onStart() {
			for (int i = 0; i < listeners.size(); i++) {
				((ServiceStateListener) listeners.elementAt(i)).onStart();
			}
		}

		public void onSessionStarted() {
			for (int i = 0; i < listeners.size(); i++) {
				((ServiceStateListener) listeners.elementAt(i)).onSessionStarted();
			}
		}

		public void onLogoShown() {
			for (int i = 0; i < listeners.size(); i++) {
				((ServiceStateListener) listeners.elementAt(i)).onLogoShown();
			}
		}

		public void onServiceUnavailable() {
			for (int i = 0; i < listeners.size(); i++) {
				((ServiceStateListener) listeners.elementAt(i)).onServiceUnavailable();
			}
		}

		public void onSessionStopped() {
			for (int i = 0; i < listeners.size(); i++) {
				((ServiceStateListener) listeners.elementAt(i)).onSessionStopped();
			}
		}

		public void onNoVisualService() {
			for (int i = 0; i < listeners.size(); i++) {
				((ServiceStateListener) listeners.elementAt(i)).onNoVisualService();
			}
		}

		public void onConnectionLost() {
			for (int i = 0; i < listeners.size(); i++) {
				((ServiceStateListener) listeners.elementAt(i)).onConnectionLost();
			}
		}

		public void onEnter() {
			for (int i = 0; i < listeners.size(); i++) {
				((ServiceStateListener) listeners.elementAt(i)).onEnter();
			}
		}

		public void onExit() {
			for (int i = 0; i < listeners.size(); i++) {
				((ServiceStateListener) listeners.elementAt(i)).onExit();
			}
		}

	}

}
