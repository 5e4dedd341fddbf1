/*
 * Builds an inline TextFormat for an S element from font style, size and hex color, taking the
 * font face from an enclosing paragraph.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class SpanStyleFactory extends ElementBuilder
{
	public SpanStyleFactory()
	{
		super("S");
		attributes.addRequired("ID");
		attributes.add("FONTSTYLE", "P");
		attributes.add("FONTSIZE", "M");
		attributes.add("FONTCOLOR", "0x000000");
	}
	
	public Content construct(ElementBuilder parent) throws ConfigException
	{
		int style = Font.STYLE_PLAIN;
		String fontStyleString = attributes.getValue("FONTSTYLE").toUpperCase();
		if ("I".equals(fontStyleString)) style = style | Font.STYLE_ITALIC;
		else if ("B".equals(fontStyleString)) style = style | Font.STYLE_BOLD;
		
		int size = Font.SIZE_MEDIUM;
		String fontsize = attributes.getValue("FONTSIZE").toUpperCase();
		if ("S".equals(fontsize)) size = Font.SIZE_SMALL;
		else if ("L".equals(fontsize)) size = Font.SIZE_LARGE;
		 
		// A malformed color here throws NumberFormatException as is.
		int color = Integer.parseInt(attributes.getValue("FONTCOLOR").substring(2), 16);

		// The face stays -1 unless the parent is a ParagraphStyleFactory.
		int face = -1;
		if (parent instanceof ParagraphStyleFactory)
			face = ((ParagraphStyleFactory)parent).getFontFace();
		
		return new TextFormat(attributes.getValue("ID"), color, face, style, size, -1, 2);
	}
}
