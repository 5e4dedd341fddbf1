/*
 * Container that shows the on image when enabled and the off image otherwise, sized to fit the
 * larger of the two.
 */
package unnamed;

public class ToggleButton extends Container implements ConfigSink
{
	private CenteredImage onImage;
	private CenteredImage offImage;

	public ToggleButton(CenteredImage icon)
	{
		this(icon, null);
	}

	public ToggleButton(CenteredImage on, CenteredImage off)
	{
		int width = 0;
		int height = 0;
		onImage = on;
		offImage = off;

		// Each image is placed at the origin at its own size, and the button takes the larger
		// width and height; an on image of 16x10 and an off image of 12x14 give 16x14.
		if (onImage != null)
		{
			width = onImage.getContentWidth();
			height = onImage.getContentHeight();
			onImage.setBounds(new Rect(0, 0, width, height));
			setBounds(new Rect(getBounds().getX(), getBounds().getY(), width, height));
		}

		if (offImage != null)
		{
			int iw = offImage.getContentWidth();
			int ih = offImage.getContentHeight();
			if (iw > width)
			{
				width = iw;
			}
			if (ih > height)
			{
				height = ih;
			}
			offImage.setBounds(new Rect(0, 0, iw, ih));
		}
		
		setBounds(new Rect(0, 0, width, height));
	}	
	
	public void setEnabled(boolean enabled)
	{
		setOnlyChild(enabled ? onImage : offImage);
		resetBounds();
	}

	/**
	 * These configuration setters ignore their input, so configuration cannot change this button.
	 */
	public void setValue(String value) 
	{
		
	}

	public void setWidth(int width)
	{
		
	}

	public void setHeight(int height)
	{
		
	}
}
