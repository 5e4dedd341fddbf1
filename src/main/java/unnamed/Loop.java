package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Group of shows with a fixed duration that always loops and never ignores the block's end time.
 */
public class Loop extends SequenceItem implements Content
{
	private final long duration;

	public Loop(long duration, Show[] children) {
		super(children);
		this.duration = duration;
	}

	public long getDuration() 
	{
		return duration;
	}

	public String getName() 
	{
		return null;
	}

	public boolean isLooping()
	{
		return true;
	}

	public boolean ignoresBlockEnd() 
	{
		return false;
	}

   public String getNextSequenceId() 
   {
      return null;
   }

	public String toString() 
	{
		String retVal = "Loop{" + "duration=" + duration;
		retVal += " [" + super.toString() + "]";
		retVal += '}';
		return retVal;
	}

	public void paint(Graphics g)
	{
		super.paint(g);
	}
}
