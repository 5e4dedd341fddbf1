package unnamed;

/**
 * Posts the contents of a text input field to a form.
 */
public class TextInputPostCommand extends ElementBuilder {
	public TextInputPostCommand() {
		super("POST");
		
		attributes.addRequired("ID");
		attributes.add("CONTENT");
		attributes.add("TEXTINPUTID");
		attributes.add("HREF", "intres");
	}
	
	/**
	 * Missing optional attributes are passed through as whatever getValue returns for them; HREF
	 * falls back to "intres".
	 */
	public Content createDefault() throws ConfigException {
		return new FormPoster(attributes.getValue("ID"), attributes.getValue("CONTENT"), attributes.getValue("TEXTINPUTID"),
				attributes.getValue("HREF"));
	}
}
