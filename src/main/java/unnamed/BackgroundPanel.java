/*
 * Fills its whole bounds with one fixed color, then lets the container paint its children on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BackgroundPanel extends Container
{
	private final int color;
	
	public BackgroundPanel(int color)
	{
		this.color = color;
	}
	
	public void paint(Graphics g)
	{
		g.setColor(color);
		g.fillRect(0, 0, getBounds().getWidth(), getBounds().getHeight());
		super.paint(g);
	}
}
