/*
 * Timed step that stays open for user interaction. handle passes a trigger on only after onDue has
 * fired or while the timing is visible; otherwise the step reschedules itself for now.
 */
package unnamed;

public class InteractiveStep extends TimedTask
{
	private boolean interacting = false;

	public InteractiveStep(Sequence sequence, SlideSet slides, BlockInfo timing)
	{
		super(sequence, slides, timing);
	}

	public boolean accepts(TimedTask other) 
	{
		return true;
	}

	public void prepare() 
	{
		startTime = now();
		expiryTime = 0L;
	}

	public void beforeShow() 
	{
		if (!getTiming().isVisible())
		{
			startTime = now();
			endTime = 0L;
		}
	}

	public boolean shouldNotifyEnd() 
	{
		return getTiming().isVisible();
	}

	public boolean hasExpiry()
	{
		return getTiming().isVisible();
	}

	public void startShow(boolean visible)
	{
		// Cleared on each show, so a trigger that arrives before the due time is deferred again.
		interacting = false;
		super.startShow(visible);
	}

	public void onDue()
	{
		interacting = true;
		super.onDue();
	}

	public void handle(TimedSequence dst, String trigger)
	{
		if (interacting || shouldNotifyEnd())
		{
			super.handle(dst, trigger);
		}
		else
		{
			scheduleAt(now());
		}
	}
}
