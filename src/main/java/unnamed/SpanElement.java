/*
 * A text run for S elements; all behavior comes from TextRunElement.
 */
package unnamed;

public class SpanElement extends TextRunElement
{
	public SpanElement()
	{
		super("S");
	}
}
