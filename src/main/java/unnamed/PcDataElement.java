/*
 * Turns character data into a TextElement styled by the enclosing text run, rejecting data found
 * outside one.
 */
package unnamed;

public class PcDataElement extends ElementBuilder 
{
	public String text;
	
	public PcDataElement()
	{
		this("#PCDATA");
	}
	
	public PcDataElement(String content)
	{
		super(content);
	}

	/**
	 * The name setter stores the element's character data as text.
	 */
	public void setName(String name)
	{
		this.text = name;
	}
	
	public Content construct(ElementBuilder parent) throws ConfigException
	{		
		// Fails with code 5 when the parent is null or not a TextRunElement.
		if (parent == null || !(parent instanceof TextRunElement)) 
			throw new ConfigException(5,
				"All PCData should be under TextFormattingFactories");		
		
		String face = ((TextRunElement)parent).getStyleId();
		int style = ((TextRunElement)parent).kind;
		int color = ((TextRunElement)parent).getAlignment();
	
		return new TextElement(text.toCharArray(), face, color, style);
	}
}
