package unnamed;

/**
 * Text formatting element for the "S" tag.
 */
public class SeparatorElement extends TextRunElement
{
	public SeparatorElement()
	{
		super("S");
	}
}
