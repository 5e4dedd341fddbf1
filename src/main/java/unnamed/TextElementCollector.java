/*
 * Indexes each handled TextFormat by its getText value; a repeated key replaces the earlier entry.
 */
package unnamed;

import java.util.Hashtable;

public class TextElementCollector implements ElementHandler
{
	private Hashtable elements = new Hashtable();
	
	public void handle(Content content)
	{
		elements.put(((TextFormat)content).getText(), content);
	}
	
	public Hashtable getElements()
	{
		return elements;
	}
}
