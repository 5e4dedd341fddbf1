/*
 * Builds a TextFormat from a paragraph style element by turning its one-letter attribute codes
 * into MIDP Font and Graphics constants. The no-argument constructor declares ID as required and
 * gives defaults for the rest. The named constructor declares nothing, so a subclass using it must
 * set up its own attributes. Every code is upper-cased first, so "b" and "B" both mean bold.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Paragraph style (stylesheet TEXT P): plain, medium, black, left-aligned by default.
 */
public class ParagraphStyleFactory extends ElementBuilder
{
	public ParagraphStyleFactory()
	{
		this("P");
		attributes.addRequired("ID");
		attributes.add("FONTFACE", "P");
		attributes.add("FONTSTYLE", "P");
		attributes.add("FONTSIZE", "M");
		attributes.add("FONTCOLOR", "0x000000");
		attributes.add("ALIGN", "L");
	}

	public ParagraphStyleFactory(String name)
	{
		super(name);
	}

	/**
	 * The font face: P proportional, M monospace, S system, otherwise -1.
	 */
	public int getFontFace()
	{
		String face = attributes.getValue("FONTFACE").toUpperCase();
		if ("P".equals(face)) return Font.FACE_PROPORTIONAL;
		if ("M".equals(face)) return Font.FACE_MONOSPACE;
		if ("S".equals(face)) return Font.FACE_SYSTEM;
		return -1;
	}

	public Content createDefault() throws ConfigException
	{
		int align = -1;
		String alignString = attributes.getValue("ALIGN").toUpperCase();
		// An ALIGN code other than L, R or C leaves -1, just as getFontFace returns -1 for an
		// unknown face.
		if ("L".equals(alignString)) align = Graphics.LEFT;
		else if ("R".equals(alignString)) align = Graphics.RIGHT;
		else if ("C".equals(alignString)) align = Graphics.HCENTER;

		int color;
		try {
			// The first two characters are skipped as a prefix, so "0x00FF00" parses the hex
			// "00FF00" to 65280.
			color = Integer.parseInt(attributes.getValue("FONTCOLOR").substring(2), 16);
		} catch (NumberFormatException e) {
			// A bad hex value is reported as a ConfigException with code 98, keeping the parse
			// error as its cause.
			throw new ConfigException(98, "fontcolor not in correct format: "+attributes.getValue("FONTCOLOR"), e);
		}

		int style = Font.STYLE_PLAIN;
		String fontStyleString = attributes.getValue("FONTSTYLE").toUpperCase();
		if ("I".equals(fontStyleString)) style = Font.STYLE_ITALIC;
		else if ("B".equals(fontStyleString)) style = Font.STYLE_BOLD;

		int size = Font.SIZE_MEDIUM;
		String fontsize = attributes.getValue("FONTSIZE").toUpperCase();
		if ("S".equals(fontsize)) size = Font.SIZE_SMALL;
		else if ("L".equals(fontsize)) size = Font.SIZE_LARGE;

		// The last argument is always 0 for this element.
		return new TextFormat(attributes.getValue("ID"), color, getFontFace(), style, size, align, 0);
	}
}
