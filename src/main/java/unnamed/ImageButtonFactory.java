package unnamed;

/**
 * Builds a StatefulItem from ID, REGIONID and the up, down and selected image attributes.
 */
public class ImageButtonFactory extends RegionBase
{
	public ImageButtonFactory()
	{
		super("IMGBUTTON");
		attributes.put("TITLE", null);
		attributes.declare("ID");
		attributes.declare("UPIMG");
		attributes.declare("DOWNIMG");
		// This attribute name is lower case, unlike the others, so it is looked up exactly as
		// written.
		attributes.declare("selectedimg");
	}
	
	public Content createDefault()
	{
		StatefulItem button = new StatefulItem(
				attributes.getValue("ID"),
				attributes.getValue("REGIONID"),
				attributes.getValue("UPIMG"),
				attributes.getValue("DOWNIMG"),
            attributes.getValue("selectedimg"));

		return button;
	}
}
