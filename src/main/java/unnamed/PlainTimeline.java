package unnamed;

/**
 * Timeline whose sort value is fixed at its min argument.
 */
public class PlainTimeline extends ByteValueWidget
{
	private static final Action defaultStyle = new Action(Messages.get(19), false);
	private byte kind;

	public PlainTimeline(byte tid, byte min, byte max, ScreenLayer owner)
	{
		super(tid, min, max, owner);
		setStyle(defaultStyle);
		kind = min;
	}

	/**
	 * Enabling always resets the bound value to 1 before the parent enable runs.
	 */
	public void setEnabled(boolean enabled)
	{
		if (enabled)
		{
			layer.setLayer((byte) 1);
		}
		super.setEnabled(enabled);
	}

	/**
	 * Returns the fixed kind rather than the current widget value, so its sort position never
	 * changes.
	 */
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
