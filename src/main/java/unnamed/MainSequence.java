package unnamed;

/**
 * First-stage sequence: it has no previous step and is deactivated whenever it stops.
 */
public class MainSequence extends NamedSequence
{
	public MainSequence(String name, TimedSequence[] children)
	{
		super(name, children);
	}
	
	public boolean hasPrevious()
	{
		return false;
	}

   public String getTitle()
   {
      return null;
   }

	public void stop() 
	{
		// Deactivation happens before the parent stop runs.
		deactivate();
		super.stop();
	}
}
