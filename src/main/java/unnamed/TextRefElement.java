/*
 * A text element that names a text reference. getChildren advertises that name with its MIME type,
 * and dispatch loads the reference through the loader and copies its content. setTarget ignores a
 * null element, leaving the earlier content in place.
 */
package unnamed;

public class TextRefElement extends BaseElement implements Dispatcher
{
	private String name;
	private ResourceLoader context;
	private static final String[] mimeTypes = {"text/vnd.nokia.vs.textref"};
	
	public TextRefElement(String id, String name)
	{
		super(id);	
		this.name = name;
	}
	
	public NamedValues[] getChildren()
	{
		return new NamedValues[] { new NamedValues(name, mimeTypes) };
	}
		
	public void dispatch(String name, ResourceLoader loader)
		throws ContentException
	{
		BaseElement font = loader.loadTextReference(name);
		setTarget(font, loader);
	}
	
	public void setTarget(BaseElement element, ResourceLoader context)
	{
		if (element != null) {
			this.context = context;
			content = new TextContext(element.content);
		}
	}
		
	public ColoredItem copy()
	{
		// The copy takes this element's content and loader through setTarget.
		TextRefElement copy = new TextRefElement(getName(), name);
		copy.setTarget(this, context);
		return copy;	
	}
}
