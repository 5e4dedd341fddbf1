package unnamed;

/**
 * Told when the byte value (the priority) of a timeline changes.
 */
public interface ValueListener
{
	/**
	 * Both values are passed, so a listener need not keep the previous one.
	 */
	void onValueChanged(byte newValue, byte oldValue, ByteValueWidget source);
}
