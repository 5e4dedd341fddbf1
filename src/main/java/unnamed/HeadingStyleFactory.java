/*
 * Builds a TextFormat for a heading element from its attributes, defaulting to bold, large, black
 * and left-aligned.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HeadingStyleFactory extends ParagraphStyleFactory 
{	
	public HeadingStyleFactory()
	{
		super("H");
		attributes.addRequired("ID");
		attributes.add("FONTFACE", "P");
		attributes.add("FONTSTYLE", "B");		
		attributes.add("FONTSIZE", "L");
		attributes.add("FONTCOLOR", "0x000000");
		attributes.add("ALIGN", "L");
	}
	
	public Content createDefault() throws ConfigException
	{
		// An ALIGN other than L, R or C leaves align at -1.
		int align = -1;
		if ("L".equalsIgnoreCase(attributes.getValue("ALIGN"))) align = Graphics.LEFT;
		else if ("R".equals(attributes.getValue("ALIGN").toUpperCase())) align = Graphics.RIGHT;
		else if ("C".equals(attributes.getValue("ALIGN").toUpperCase())) align = Graphics.HCENTER;
 		int face = getFontFace();
 		
 		int color = 0;
 		try {
 			// Skips the first two characters, expected to be 0x; e.g. 0x00FF00 parses to 65280. A
 			// malformed hex body becomes ConfigException code 98.
 			color = Integer.parseInt(attributes.getValue("FONTCOLOR").substring(2), 16);
 		} catch (NumberFormatException e) {
 			throw new ConfigException(98, "fontcolor not in correct format: "+attributes.getValue("FONTCOLOR"), e);
 		}
 		
		int style = Font.STYLE_BOLD;
		String fontStyleString = attributes.getValue("FONTSTYLE").toUpperCase();
		if ("I".equals(fontStyleString)) style = Font.STYLE_ITALIC;
		else if ("P".equals(fontStyleString)) style = Font.STYLE_PLAIN;
	
		// Any FONTSIZE other than S or M stays large.
		int size = Font.SIZE_LARGE;	 
		String fontsize = attributes.getValue("FONTSIZE").toUpperCase();
		if ("S".equals(fontsize)) size = Font.SIZE_SMALL;
		else if ("M".equals(fontsize)) size = Font.SIZE_MEDIUM;
									
		return new TextFormat(attributes.getValue("ID"),
			color, face, style, size, align, 1);		
	}
}
