package unnamed;

/**
 * Builds a StatefulItem from ID, REGIONID and the up, down and selected image attributes.
 */
public class ImageButtonFactory extends RegionBase
{
	public ImageButtonFactory()
	{
		super("IMGBUTTON");
		attributes.add("TITLE", null);
		attributes.addRequired("ID");
		attributes.addRequired("UPIMG");
		attributes.addRequired("DOWNIMG");
		// Attribute names match without regard to case, so this lower-case name matches SELECTEDIMG.
		attributes.addRequired("selectedimg");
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
