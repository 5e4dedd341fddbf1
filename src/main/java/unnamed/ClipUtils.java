package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * ClipUtils contains static methods for accessing Graphic's clip methods in using
 * the Rect class.
 *
 */
public class ClipUtils
{
 	/** 
	 * Sets the clip area of {@code g} according to the specified position and
   * dimension defined in {@code rect}.
	 * 
	 * @see		{@link javax.microedition.lcdui.Graphics#setClip(int, int, int, int)  Graphics.setClip()}
	 * @param g			The {@link Graphics} object to be modified
	 * @param rect			The {@link Rect} object specifying the clip dimension
	 */
  	public static void setClip(Graphics g, Rect rect)
  	{
  		g.setClip(rect.x, rect.y, rect.width, rect.height);
  	}
	
	/** 
	 * Returns the current clip area of {@code g} as a {@link Rect} object.
	 * 
	 * @see		{@link javax.microedition.lcdui.Graphics#getClipX()  Graphics.getClipX()}
	 * @see		{@link javax.microedition.lcdui.Graphics#getClipY()  Graphics.getClipY()}
	 * @see		{@link javax.microedition.lcdui.Graphics#getClipWidth()  Graphics.getClipWidth()}
	 * @see		{@link javax.microedition.lcdui.Graphics#getClipHeight()  Graphics.getClipHeight()}
	 * @param g The {@link Graphics} object whose clip area will be checked
	 * @return The {@code Rect} object specifying the clip dimension
	 */
	public static Rect getClip(Graphics g)
	{
		return new Rect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
	}
}
