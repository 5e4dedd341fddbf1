package unnamed;

/**
 * First-stage sequence: it keeps to the block's end time and is deactivated whenever it stops.
 */
public class MainSequence extends NamedSequence
{
	public MainSequence(String name, TimedSequence[] children)
	{
		super(name, children);
	}
	
	public boolean ignoresBlockEnd()
	{
		// False, so the deactivate call in stop always clears the active flag.
		return false;
	}

   public String getNextSequenceId()
   {
      // This sequence has no follow-on sequence.
      return null;
   }

	public void stop() 
	{
		// Deactivation happens before the parent stop runs.
		deactivate();
		super.stop();
	}
}
