package unnamed;

import java.util.Vector;

/**
 * Wraps a filter and the items it matches against; a null item list is replaced by an empty one.
 */
public class Template implements Content
{
	public static final String[] MIME_TYPES = {"text/vnd.nokia.vs.template"};

	private Attribute filter;
    private ElementList items;

	public Template(Attribute filter, ElementList items)
	{
		if (items == null)
		{
            items = new ElementList(new Vector());
		}
		this.filter = filter;
		this.items = items;
	}

	public Attribute getFilter()
	{
		return filter;
	}

	/**
	 * Throws if the template was built with a null filter.
	 */
	public Vector apply(Vector items)
	{
		return filter.filter(items, this.items.getItems());
	}

	public String toString()
	{
		return super.toString();
	}
}
