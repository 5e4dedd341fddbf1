package unnamed;

/**
 * The screen shown when there is too little free memory to start: an empty list model and
 * message 53 (not enough free memory) in bold.
 */
public class LowMemoryScreen extends ContainerCanvas {
    private final Action root = new Action(Messages.get(53), true);
	/**
	 * One shared no-op view serves as both the scheduler's model and the canvas's list view.
	 */
	private static final ListView emptyModel = new NoOpListView();

	public LowMemoryScreen() {
		super(new UpdateScheduler(emptyModel), emptyModel );
		display.addChild(root);
	}
}
