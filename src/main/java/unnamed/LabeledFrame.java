/*
 * Named region that also carries a label and an index and can return its geometry as a Rect.
 */
package unnamed;

public class LabeledFrame extends NamedRegion
{
	private int index;
	private String label;

	public LabeledFrame(String label, String id, int x, int y, int w, int h, int index)
	{
		super(id, x, y, w, h);
		this.index = index;
		this.label = label;
	}

	public int getIndex()
	{
		return index;
	}
	
	public String getLabel()
	{
		return label;
	}

	public Rect toRect()
	{
		Rect dropbox = new Rect(super.getY(), super.getX(), super.getWidth(), super.getHeight());
		return dropbox;
	}

	public String toString()
	{
		String s = super.toString();
	   return s;
	}
}
