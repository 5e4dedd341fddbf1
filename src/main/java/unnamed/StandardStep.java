package unnamed;

/**
 * An ordinary broadcast block: it plays from its start time and ends at its end time; a newer
 * block may take over.
 */
public class StandardStep extends TimedTask
{
	public StandardStep(Sequence sequence, SlideSet slides, BlockInfo timing)
	{
		// Keeps the TimedTask defaults: any newer block may take over, and the block ends at its
		// end time.
		super(sequence, slides, timing);
	}
}
