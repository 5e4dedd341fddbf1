/*
 * Draws an image centred on each axis where it is smaller than its bounds, and pinned to the left
 * or top edge on an axis where it fills or overflows them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CenteredImage extends Component {

	private Image image;

	public CenteredImage( Image image1 ) {
		image = image1;
		setContentHeight( image.getHeight() );
		setContentWidth( image.getWidth() );
	}

	public void paint( Graphics graphics ) {
		int width = getBounds().width;
		int height = getBounds().height;

		int anchor = 0;
		int x = 0;
		int y = 0;
		// For example, a 40-wide image in 100-wide bounds is drawn HCENTER-anchored at x 50.
		if ( image.getWidth() >= width ) {
			anchor = Graphics.LEFT;
		} else {
			anchor = Graphics.HCENTER;
			x = width / 2;
		}
		if ( image.getHeight() >= height ) {
			anchor |= Graphics.TOP;
		} else {
			anchor |= Graphics.VCENTER;
			y = height / 2;
		}
		graphics.drawImage( image, x, y, anchor );
	}

}
