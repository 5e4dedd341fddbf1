package unnamed;

/**
 * A timeline that TimelineController may show. Its byte value is its priority, the highest is
 * shown: defaultValue while idle, maxValue while it has something to show and minValue while
 * the user must not be interrupted. The layer tells the server which screen layer is on show.
 */
public abstract class ByteValueWidget extends Container
{
	protected final byte minValue, maxValue, defaultValue;
	protected final ScreenLayer layer;
	private byte value, oldValue;
	private ValueListener listener;
	private boolean enabled;

	public ByteValueWidget(byte minValue, byte maxValue, byte defaultValue, ScreenLayer layer)
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.defaultValue = defaultValue;
		this.layer = layer;
		// oldValue stays 0 until the first setValue.
		value = defaultValue;
	}

	public abstract void onActivate();

	public abstract void onDeactivate();

	public abstract void onReset();

	public byte getValue()
	{
		return value;
	}

	public void setValue(byte value)
	{
		setValue(value, true);
	}

	public void setValue(byte value, boolean notify)
	{
		// oldValue is updated even without notify, so a later notifyValueListener reports the last
		// change.
		oldValue = this.value;
		this.value = value;
		if (notify)
		{
			notifyValueListener();
		}
	}

	public void notifyValueListener()
	{
		if (listener != null)
		{
			listener.onValueChanged(value, oldValue, this);
		}
	}

	public void addValueListener(ValueListener listener)
	{
		// Only one listener is kept; adding another replaces it.
		this.listener = listener;
	}

	/**
	 * Whether this is the timeline on show.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isOnShow()
	{
		return enabled;
	}

	/**
	 * Announces the layer of what this timeline shows; by default nothing.
	 */
	public void notifyChanged()
	{
	}

	public void setBlock(Component block)
	{
		setOnlyChild(block);
	}

	public void showBlock(Component block)
	{
		setOnlyChild(block);
		resetBounds();
	}

	public void updateDisplay()
	{
		resetBounds();
	}

	/**
	 * Takes what is shown off the screen; the blocks keep their timers.
	 */
	public void suspendAll()
	{
		removeAllChildren();
	}

	/**
	 * Shows the message of the action, or nothing for null.
	 */
	public void performAction(Action action)
	{
		showBlock(action);
	}

	public void setStyle(Action action)
	{
		setOnlyChild(action);
	}
}
