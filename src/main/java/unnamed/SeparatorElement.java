package unnamed;

/**
 * Text formatting element for the "S" tag.
 */
public class SeparatorElement extends TextElement2
{
	public SeparatorElement()
	{
		super("S");
	}
}
