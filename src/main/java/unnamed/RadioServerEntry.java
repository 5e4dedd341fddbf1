package unnamed;

/**
 * Parser element for RADIOSERVER: a radio server at URL and PORT, with an optional category and
 * note.
 */
public class RadioServerEntry extends ElementBuilder
{
	public RadioServerEntry()
	{
		super("RADIOSERVER");
		// URL and PORT must be given. CATEGORY and NOTE fall back to empty strings.
		attributes.addRequired("URL");
		attributes.addRequired("PORT");
		attributes.add("CATEGORY", "");
		attributes.add("NOTE", "");
	}

	public Content createDefault()
	{
		return new StoredItem(attributes.getValue("URL"), attributes.getValue("PORT"), attributes.getValue("CATEGORY"), attributes.getValue("NOTE"));
	}
}
