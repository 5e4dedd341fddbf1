package unnamed;

import java.util.Vector;

/**
 * Wraps a layout and the base-slide items it places; a null item list is replaced by an empty one.
 */
public class Template implements Content
{
	public static final String[] MIME_TYPES = {"text/vnd.nokia.vs.template"};

	private TemplateLayout layout;
    private ElementList items;

	public Template(TemplateLayout layout, ElementList items)
	{
		if (items == null)
		{
            items = new ElementList(new Vector());
		}
		this.layout = layout;
		this.items = items;
	}

	public TemplateLayout getLayout()
	{
		return layout;
	}

	/**
	 * Throws if the template was built with a null layout.
	 */
	public Vector apply(Vector items)
	{
		return layout.place(items, this.items.getItems());
	}

	public String toString()
	{
		return super.toString();
	}
}
