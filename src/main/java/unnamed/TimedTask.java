package unnamed;

/**
 * One block on the timeline: the show (Sequence) of a block document bound to its slides
 * (SlideSet), timed by the block's BlockInfo. It comes due at its start time, plays its show
 * as its child and reports to the stack that holds it when the show is over.
 */
public abstract class TimedTask extends Container implements Content, StateListener, EventHandler
{
	public static final String[] ALLOWED_TYPES = {"text/vnd.nokia.vs.block"};

	/** Priorities of the task's own timer events: start time reached, end time reached, play again. */
	private static final int DUE = 1, END = 2, RESTART = 3;

	protected long startTime, endTime, expiryTime;
	private final Sequence sequence;
	private final boolean bound;
	private BlockInfo timing;
	private ElapsedListener listener;
	private EventScheduler scheduler;
	private boolean due, active, visible;

	public TimedTask(Sequence sequence, SlideSet slides, BlockInfo timing)
	{
		this.sequence = sequence;
		// The bind result is kept. An unbound sequence never starts, so startShow leaves the block
		// inactive.
		bound = sequence.bind(slides);
		setTiming(timing);
		addChild(sequence);
	}

	/**
	 * Whether newer, due at the same time as this block, may take over from it.
	 */
	public boolean accepts(TimedTask newer)
	{
		return true;
	}

	public boolean shouldNotifyEnd()
	{
		return true;
	}

	/**
	 * Whether the block ends at its end time.
	 */
	public boolean hasExpiry()
	{
		return true;
	}

	/**
	 * Works out the times before the block is scheduled.
	 */
	public void prepare()
	{
	}

	/**
	 * Adjusts the times right before the show starts.
	 */
	public void beforeShow()
	{
	}

	/**
	 * The current time on the reference clock.
	 */
	protected long now()
	{
		// Valid only after schedule has set the scheduler.
		return scheduler.getTime();
	}

	public long getStartTime()
	{
		return startTime;
	}

	public long getEndTime()
	{
		return endTime;
	}

	public BlockInfo getTiming()
	{
		return timing;
	}

	public void setTiming(BlockInfo timing)
	{
		this.timing = timing;
		// The times are copied. Later changes to the BlockInfo are seen only after another
		// setTiming.
		startTime = timing.getStart();
		endTime = timing.getEnd();
		expiryTime = timing.getLimit();
	}

	/**
	 * Due at the start time, and at the end time when the block ends then; the listener is told
	 * onBlockDue when the block is due and onBlockEnded when it is over.
	 */
	public void schedule(ElapsedListener listener, EventScheduler scheduler)
	{
		this.listener = listener;
		this.scheduler = scheduler;
		// prepare runs before the timers, so the times it works out are the ones scheduled.
		prepare();
		// Cleared so a rescheduled block waits for its start time again.
		due = false;
		scheduler.schedule(new DelayedTask(this, startTime, DUE, this, "Block DUE"));
		// An end time of 0 or less schedules no END timer.
		if (hasExpiry() && endTime > 0)
		{
			scheduler.schedule(new DelayedTask(this, endTime, END, this, "Block END"));
		}
	}

	public void reschedule(ElapsedListener listener, EventScheduler scheduler)
	{
		// Cancelling first drops the old timers, so none fires twice, and stops the show.
		cancel();
		schedule(listener, scheduler);
	}

	/**
	 * Drops the block's timers and stops its show; safe on a block never scheduled.
	 */
	public void cancel()
	{
		if (scheduler != null)
		{
			scheduler.cancelAll(this);
		}
		deactivate();
	}

	public void scheduleAt(long when)
	{
		scheduler.schedule(new DelayedTask(this, when, RESTART, this, "Block RESTART"));
	}

	public void handle(DelayedTask task)
	{
		switch (task.getPriority())
		{
			case DUE:
				due = true;
				listener.onBlockDue(this);
				break;
			case END:
				if (shouldNotifyEnd())
				{
					// An active show winds down through advance. An inactive block ends at once.
					if (active)
					{
						sequence.advance();
					}
					else
					{
						handle(null, null);
					}
				}
				break;
			case RESTART:
				// The show restarts with the visibility last set.
				startShow(visible);
				break;
		}
	}

	public boolean isExpired()
	{
		// Expiry comes from the BlockInfo, not from endTime.
		return timing.isOverflowing();
	}

	/**
	 * Whether the start time has been reached.
	 */
	public boolean isDue()
	{
		return due;
	}

	public boolean isActive()
	{
		return active;
	}

	/**
	 * Starts the show at the offset of the current time into the block; a show that cannot start
	 * leaves the block inactive.
	 */
	public void startShow(boolean visible)
	{
		this.visible = visible;
		beforeShow();
		if (bound)
		{
			// The show starts at the offset into the block: start 10000 and now 12500 begin it
			// 2500 in.
			sequence.start(now() - startTime, this, scheduler);
			// The block counts as active only when the sequence has an active stage.
			active = sequence.getActive() != null;
		}
	}

	/**
	 * Stops the show without telling the listener; the timers stay.
	 */
	public void deactivate()
	{
		sequence.stop();
		active = false;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * A newer block is due: the show winds down.
	 */
	public void onDue()
	{
		sequence.advance();
	}

	/**
	 * The show is over: the block ends and the listener is told.
	 */
	public void handle(TimedSequence stage, String trigger)
	{
		// The remaining timers are dropped first, so no END or RESTART fires for an ended block.
		scheduler.cancelAll(this);
		deactivate();
		listener.onBlockEnded(this);
	}

	public void onNavigate(TimedSequence stage, String trigger)
	{
		handle(stage, trigger);
	}

	public void onStateChanged(boolean inSubsequence, boolean keepsRunning)
	{
		listener.onChanged(inSubsequence, keepsRunning, this);
	}
}
