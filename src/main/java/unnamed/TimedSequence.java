/*
 * Base for a container played for a fixed duration. start schedules an end task for the remaining
 * time; when that task fires, the sequence stops, cancels its scheduled tasks and reports to the
 * navigator that it has finished. Events reach the navigator only after start has set it.
 */
package unnamed;

public abstract class TimedSequence extends Container implements EventHandler
{
	private SequenceNavigator navigator;
	private EventScheduler timer;
	private boolean started = false;
	
	public abstract long getDuration();
	public abstract String getName();
	
	public void start(long seek, SequenceNavigator navigator, EventScheduler timer)
	{
		markStarted();
		
		this.navigator = navigator;
		this.timer = timer;

		// E.g. duration 5000 with seek 2000 schedules the end 3000 later; a seek past the duration
		// schedules nothing.
		final long remaining = getDuration()-seek;
		if (remaining >= 0) {
			timer.scheduleDelayed(remaining, new DelayedTask(this, 0L, 1, this, "Sequenceable '"+getName()+"' END"));
		}
	}

	public boolean isStarted()
	{
		return started;
	}
		
	public void stop()
	{
		started = false;
		if (timer != null) timer.cancelAll(this);
	}
	
	private void finish()
	{
		stop();
		navigator.visit(this);
	}
	
	public void handle(DelayedTask task)
	{
		// Only priority 1, which start gives its end task, is handled.
		switch (task.getPriority()) {
			case 1: finish();	break;
		}
	}

	public void notifyChange(String eventId)
		{ if (navigator != null) navigator.handle(this, eventId); }
		
	public boolean accepts(String eventId)
		{ return navigator != null && navigator.accepts(eventId); }
		
	public void markStarted()
	{
		started = true;
	}
	
	public boolean isEnabled()
	{
		// A sequence without children is never enabled.
		return hasChildren() && super.isEnabled();
	}
}
