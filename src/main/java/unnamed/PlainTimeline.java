/*
 * Timeline widget whose lifecycle hooks do nothing and which raises its layer to 1 when enabled.
 */
package unnamed;

/**
 * Timeline whose sort value is fixed at its maxValue argument.
 */
public class PlainTimeline extends ByteValueWidget
{
	/**
	 * One Action shared by every instance and built once, when the class loads.
	 */
	private static final Action defaultStyle = new Action(Messages.get(19), false);
	private byte kind;

	public PlainTimeline(byte minValue, byte maxValue, byte defaultValue, ScreenLayer layer)
	{
		super(minValue, maxValue, defaultValue, layer);
		setStyle(defaultStyle);
		kind = maxValue;
	}

	public void setEnabled(boolean enabled)
	{
		if (enabled)
		{
			// The layer is set before the superclass call, so the widget is already on layer 1
			// when it is enabled.
			layer.setLayer((byte) 1);
		}
		super.setEnabled(enabled);
	}

	public byte getValue()
	{
		return kind;
	}

	public void onActivate()
	{
	}

	public void onDeactivate()
	{
	}

	public void onReset()
	{
	}
}
