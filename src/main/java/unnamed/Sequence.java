package unnamed;

/**
 * Top-level sequence: one first stage plus alternate stages, with switching between them driven by
 * trigger names.
 */
public class Sequence extends Container implements Content, Handler, VariableResolver
{
	private final String name;
	private final an first;
	private final SubSequence[] stages;
	private WidgetConfig environment;
	private final byte kind;
	
	private Sequence2 current;
	private StateListener listener;
	private EventScheduler clock;

	/**
	 * Environment variables, when present, are applied before the first stage becomes the current
	 * child.
	 */
	public Sequence(String name, an first, SubSequence[] stages, WidgetConfig environment, byte kind)
	{
		this.name = name;
		this.first = first;
		this.stages = stages;
		this.environment = environment;
		if (this.environment != null)
		{
			this.environment.applyAll(this);
		}
		this.kind = kind;
		this.current = first;
		addChild(first);
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Searches the first stage, then each stage in order; the first match wins and null means no
	 * match.
	 */
	public TextInputField resolve(String id)
	{
		TextInputField tis = null;
		tis = searchResource(first.getChildren(), id);
		if (tis == null)
		{
			for (int i = 0; i < stages.length; i++)
			{
				tis = searchResource(stages[i].getChildren(), id);
				if (tis != null)
				{
					break;
				}
			}
		}
		return tis; 
	}
	
	/**
	 * The environment is bound first; binding stops at the first stage that fails.
	 */
	public boolean bind(VariableSet vars)
	{
		boolean success = true;
		
		vars.bindEnvironment(environment);
		success = bindAll(first.getChildren(), vars);
		
		if (success)
		{
			for (int i = 0; i < stages.length; i++)
			{
				success = bindAll(stages[i].getChildren(), vars);
				if (!success)
				{
					break;
				}
			} 
		}
		return success;
	}
	
	public String toString()
	{
		return super.toString();
	}

	/**
	 * With no previous step the sequence stops and goes back to the first stage; otherwise only
	 * stages without a previous step are reset.
	 */
	public void advance()
	{
		if (!current.hasPrevious())
		{
			stop();
			listener.onNavigate(first, null);
		}
		else
		{
			rewind();
		}
	}

	public void start(long offset, StateListener listener, EventScheduler clock) 
	{
		this.listener = listener;
		this.clock = clock;
		
		first.activate();
		
		for (int i = 0; i < stages.length; i++)
		{
			stages[i].activate();
		}

		// An offset beyond the first stage's duration skips playback and navigates straight back
		// to the first stage.
		if (offset <= first.getDuration())
		{
			switchTo(first, offset);
		}
		else
		{
			listener.onNavigate(first, null);
		}
	}

	/**
	 * A stage that is already running is not restarted, only shown again.
	 */
	private void switchTo(Sequence2 next, long offset)
	{
		if (!next.isStarted())
		{
			next.start(offset, this, clock);
		}
		replaceChild(current, next);
		current = next;
		resetBounds();
	}

	public boolean accepts(String trigger)
	{
		return findSegment(trigger) != null;
	}

	public Sequence2 getActive() 
	{
		if (current != null && current.isStarted())
		{
			return current;
		}
		return null;
	}

	/**
	 * Triggers are ignored unless they come from the current stage; an unknown or inactive target
	 * ends the sequence.
	 */
	public void handle(TimedSequence dst, String trigger)
	{
		if (dst.equals(current))
		{
			Sequence2 next = findSegment(trigger);
			if ((next != null) && (next.isActive()))
			{
				switchTo(next, 0);
				if (next.equals(first))
				{
					listener.onStateChanged(false, false);
				}
				else
				{
					listener.onStateChanged(true, next.hasPrevious());
				}
				resetBounds();
			}
			else
			{
				stop();
				if (!dst.equals(first))
				{
					listener.onStateChanged(false, ((SubSequence) dst).hasPrevious());
				}
				listener.onNavigate(first, null);
			}
		}
	}
	
	/**
	 * The first stage's name takes precedence over any stage with the same name.
	 */
	private Sequence2 findSegment(String trigger)
	{
		Sequence2 segment = null;
		if (!first.getName().equals(trigger))
		{
			for (int i = 0; i < stages.length; i++)
			{
				if (stages[i].getName().equals(trigger))
				{
					segment = stages[i];
					break;
				}
			}
		}
		else
		{
			segment = first;
		}
		return segment;
	}
	
	public void stop() 
	{
		if (first.isStarted())
		{
			first.stop();
		}
		if (current != null && current.isStarted())
		{
			current.stop();
		}
	}

	/**
	 * The first stage is always deactivated; other stages are deactivated only when they have no
	 * previous step.
	 */
	private void rewind()
	{
		first.stop();
		first.deactivate();
		
		for (int i = 0; i < stages.length; i++)
		{
			Sequence2 segment = stages[i];
			if (!segment.hasPrevious())
			{
				if (segment.isStarted())
				{
					segment.stop();
				}
				segment.deactivate();
			}
		}
	}
	
	/**
	 * Loops are searched recursively; the first match stops the search.
	 */
	private TextInputField searchResource(TimedSequence[] children, String resId)
	{
		TextInputField tis = null;

		for (int i = 0; i < children.length; i++)
		{
			TimedSequence resource = children[i];
			if (resource instanceof Show)
			{
				Show show = (Show)resource; 
				tis = show.findWidget(resId);
			}
			else if (resource instanceof Loop)
			{
				Loop loop = (Loop)resource;
				tis = searchResource(loop.getChildren(), resId);
			}
			if (tis != null)
			{
				break;
			}
		}
		return tis;
	}
	
	/**
	 * A show with no variable of its own reuses the last variable found; it fails only when the
	 * last child has none and nothing came before it.
	 */
	private boolean bindAll(TimedSequence[] children, VariableSet vars)
	{
		boolean success = true;
		String lastVarName = null;
		
		for (int j = 0; j < children.length; j++)
		{
			TimedSequence child = children[j];
			if (child instanceof Show)
			{
				Show animation = (Show)child;
				String var = animation.getVariableName();
				Slide slide = vars.findVariable(var);
				if (slide != null)
				{
					lastVarName = var;
					if (environment != null)
					{
						animation.linkItems(environment.elements());
					}
					animation.setSlide(slide);
				}
				else if (lastVarName != null)
				{
					if (environment != null)
					{
						animation.linkItems(environment.elements());
					}
					animation.setSlide(vars.findVariable(lastVarName));
				}
				else if (j == children.length - 1)
				{
					success = false;
					break;
				}
			}
			else if (child instanceof Loop)
			{
				Loop loop = (Loop)child;
				// A nested loop's result overwrites success, so an earlier failure can be masked.
				success = bindAll(loop.getChildren(), vars);
			}
		}
		return success;
	}

	public byte getKind()
	{
		return kind;
	}

	public boolean isEnabled()
	{
		return hasChildren() && super.isEnabled();
	}
}
