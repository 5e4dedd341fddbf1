/*
 * Image item that records its path, receives a loader through dispatch, and loads the image only
 * when shown. hide discards the image, so the next show loads it again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ImageElement extends ColoredItem implements Content, Dispatcher
{
	private CenteredImage image;
	private final String path;
	private ResourceLoader loader;
	public static final String[] IMAGE_MIME_TYPES = {"image/png"};

	public ImageElement(String id, String path)
	{
		super(id);
		this.path = path;
	}

	public ImageElement(String path)
	{
		this(null, path);
	}

	public NamedValues[] getChildren()
	{
		// Declares the one resource this item needs: its path, limited to PNG.
		NamedValues child = new NamedValues(path, IMAGE_MIME_TYPES);
		return new NamedValues[] { child };
	}

	public void dispatch(String id, ResourceLoader loader)
	{
		this.loader = loader;
	}

	public void hide()
	{
		removeChild(image);
		image = null;
		super.hide();
	}

	public void show()
	{
		if (image == null && loader != null)
		{
			try
			{
				image = new CenteredImage(loader.loadImage(path));
				addChild(image);
			}
			catch (ContentException nfe)
			{
				// A failed load is reported as a StringGroup built from 100 and the path instead
				// of being thrown, and the item is still shown without an image.
				dispatchInput(new StringGroup(100, path));
			}
		}
		else if (loader == null)
		{
		}
		super.show();
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if (image == null)
		{
		}
	}

	public String toString()
	{
		String retVal = super.toString();
		return retVal;
	}

	public ColoredItem copy()
	{
		ColoredItem clone = super.copy();
		((ImageElement) clone).dispatch(path, loader);
		return clone;
	}

	public ColoredItem duplicate()
	{
		// Unlike copy, the new element has no loader and shows nothing until dispatch is called.
		return new ImageElement(getName(), path);
	}
}
