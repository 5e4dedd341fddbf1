package unnamed;

/**
 * A canvas with an empty list model. The root action built from message 53 is shown on the
 * display as soon as the screen is created.
 */
public class SettingsScreen extends GameCanvas {
    private final Action root = new Action(Messages.get(53), true);
	private static final ListView emptyModel = new NoOpListView();

	public SettingsScreen() {
		super(new UpdateScheduler(emptyModel), emptyModel );
		display.addChild(root);
	}
}
