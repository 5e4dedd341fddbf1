/*
 * Each value change, pause, resume and offered step becomes a TimelineTask on a FIFO queue. The
 * worker thread started by launch runs these tasks in order, and the constructor already starts
 * it. switchTimeline sorts again after each change and swaps the new first timeline in as the
 * child. stop closes the queue, waits for the worker to drain it and removes the child.
 */
package unnamed;

/**
 * Keeps timelines sorted by value and shows the highest as its only child; all changes run as tasks
 * on one worker thread.
 */
public class TimelineController extends Container implements ValueListener, Runnable 
{
	/** Worker thread that runs the queued timeline tasks */
	private Thread thread;
	private FifoQueue queue;
	private final SortedList timelines;
	private final StatusTimeline status;
	private final BlockStack[] sources;
	/**
	 * Cleared by stopThread; once it is false, offerStep drops steps.
	 */
	private boolean running;
	/**
	 * Turns repeated pause or resume tasks into no-ops until the opposite task runs.
	 */
	private boolean suspended;
	/**
	 * Set by the first show; until then, switchTimeline leaves a timeline that becomes first
	 * disabled.
	 */
	private boolean started;
	/**
	 * Empty array used only as a monitor for running, queue closing and list reads.
	 */
	private final int[] timelinesLock = new int[] { };

	public TimelineController(BlockStack[] slices, StatusTimeline status, PlainTimeline timeline)
	{
		ObjectComparator comparator = new TimelineComparator();
		timelines = new SortedList(5, 1, comparator);
		timelines.addAll(slices);
		timelines.insertSorted(status);
		timelines.insertSorted(timeline);

		sources = slices;
		for (int i = 0; i < slices.length; i++)
		{
			slices[i].addValueListener(this);
		}
		status.addValueListener(this);
		this.status = status;

		timeline.addValueListener(this);

		suspended = false;
		started = false;
		launch();
	}

	public void setBounds(Rect bounds) 
	{
		super.setBounds(bounds);
		SortedList list = getTimelines();
		synchronized (getLock())
		{
			// Every timeline gets the same bounds, not only the one shown, so any of them can be
			// swapped in at the right size.
			for (int i = 0; i < list.size(); i++)
			{
				Component comp = (Component)list.get(i);
				comp.setBounds(bounds);
			}
		}
	}

	public void onValueChanged(byte change, byte oldValue, ByteValueWidget source)
	{
		enqueue(new TimelineTask(this) 
		{
			public void run() 
			{
				owner.switchTimeline();
			}
		});
	}

	private void stopThread()
	{
		synchronized (timelinesLock) 
		{
			running = false;
			queue.close();
		}
		try
		{
			// The worker keeps taking tasks until the closed queue is empty, so join returns only
			// after the queued tasks have run.
			thread.join();
		}
		catch (InterruptedException e)
		{
		}

		SortedList list = getTimelines();

		if (list != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				ByteValueWidget engine = (ByteValueWidget)list.get(i);
				engine.onActivate();
			}
		}
	}

	public void stop() 
	{
		stopThread();
		removeAllChildren();
	}

	public void launch() 
	{
		// A second launch stops the old worker first, so only one thread drains the queue.
		if (running)
		{
			stopThread();
		}

		running = true;

		synchronized (getLock())
		{
			timelines.sort();
		}

		// A new queue is made on each launch, because stopThread closed the old one.
		queue = new FifoQueue(30);
		thread = new Thread(this, "TimelineControlEventDispatcher");
		thread.start();
		setOnlyChild((Component)timelines.first());
	}

	public void show()
	{
		super.show();
		if (!started)
		{
			started = true;
			ByteValueWidget first = (ByteValueWidget)timelines.first();
			if (first != null)
			{
				first.setEnabled(true);
			}
		}
	}

	public void pause()
	{
		enqueue(new TimelineTask(this) 
		{
			public void run()
			{
				owner.pauseTimelines();
			}
		});
	}

	public void resume()
	{
		enqueue(new TimelineTask(this) 
		{
			public void run()
			{
				owner.resumeTimelines();
			}
		});
	}

	public void run() 
	{
		// Exits only when the queue is both closed and empty.
		while (!queue.isEmpty() || !queue.isClosed())
		{
			try
			{
				Runnable task = (Runnable)queue.take();
				if (task != null)
				{
					task.run();
				}
			}
			catch (InterruptedException ex)
			{
				// Restores the interrupt flag and keeps looping instead of exiting.
				Thread.currentThread().interrupt();
			}
		}
	}

	public void offer(TimedTask step, BlockInfo attributes)
	{
		enqueue(new TimelineTask(this) 
		{
         private TimedTask boundStep = step;
         private BlockInfo boundInfo = attributes;
			public void run() 
			{
				owner.offerStep(boundStep, boundInfo);
			}
		});
	}
	
	private void switchTimeline() 
	{	
		ByteValueWidget current = (ByteValueWidget)timelines.first();
		synchronized (getLock())
		{
			timelines.sort();
		}
		ByteValueWidget toBeFirst = (ByteValueWidget)timelines.first();
		// Nothing changes when the same timeline stays first after sorting.
		if (!toBeFirst.equals(current))
		{
			current.setEnabled(false);
			// Before the first show, the new first timeline stays disabled; show enables it later.
			toBeFirst.setEnabled(started);
			replaceChild(current, toBeFirst);
			resetBounds();
		}
	}

	private void pauseTimelines()
	{
		if (!suspended)
		{
			SortedList list = getTimelines();
			suspended = true;
			if (list != null)
			{
				for (int i = 0; i < list.size(); i++)
				{
					ByteValueWidget engine = (ByteValueWidget)list.get(i);
					engine.onDeactivate();
				}
			}
		}
	}

	private void resumeTimelines()
	{
		if (suspended)
		{
			SortedList list = getTimelines();
			if (list != null)
			{
				for (int i = 0; i < list.size(); i++)
				{
					ByteValueWidget engine = (ByteValueWidget)list.get(i);
					engine.onReset();
				}
				suspended = false;
			}
		}
	}

	private void offerStep(TimedTask step, BlockInfo attributes)
	{
		if (running)
		{
			boolean success = false;
			// Sources are tried in array order, and the first one that accepts the step keeps it;
			// a step that none accepts is dropped.
			for (int i = 0; i < sources.length; i++)
			{
				success = sources[i].push(step);
				if (success)
				{
					break;
				}
			}
		}
	}

	private void enqueue(TimelineTask task)
	{
		try 
		{
			// An interrupted put drops the task without any notice.
			queue.put(task);
		} 
		catch (InterruptedException e)
		{
		}
	}

	private SortedList getTimelines()
	{
		SortedList list;
		synchronized(timelinesLock)
		{
			list = timelines;
		}
		return list;
	}

	public boolean isEnabled()
	{
		return hasChildren() && super.isEnabled();
	}
}
