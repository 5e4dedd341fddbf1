/*
 * Gathers each handled content item into a Vector in arrival order; SlideElement passes that
 * Vector to the new Slide.
 */
package unnamed;

import java.util.Vector;

public class SlideChildCollector implements ElementHandler
{
	private Vector children; 
	private final SlideElement owner; 

	public SlideChildCollector(final SlideElement owner) {
		this.owner = owner;
		children = new Vector();
	}
		
	public void handle(Content content)
	{
		children.addElement(content);
	}
	
	public Vector getChildren()
	{
		return children;
	}
}
