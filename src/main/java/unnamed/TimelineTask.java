/*
 * Queued unit of work that carries the TimelineController it acts on.
 */
package unnamed;

public abstract class TimelineTask implements Runnable
{
	public TimelineController owner;

	public TimelineTask(TimelineController owner)
	{
		this.owner = owner;
	}

	public abstract void run();
}
