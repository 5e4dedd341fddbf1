package unnamed;

/**
 * Byte-valued widget with two fixed actions that set it to maxValue; activation and a shown logo
 * reset it to defaultValue.
 */
public class ItemAction extends ByteValueWidget implements ServiceStateListener 
{
	private final static Action primaryAction = new Action(Messages.get(50), true);
	private final static Action secondaryAction = new Action(Messages.get(43), true);
	private final Object[] actionLock = new Object[0];
	
	public ItemAction(byte name, byte id, byte pinId, ScreenLayer screen)
	{
		super(name, id, pinId, screen);
	}
		
	public void onActivate()
	{
		fireDefault();
	}
	
	public void onDeactivate()
	{
		// does nothing
	}
	
	public void onReset()
	{
		// does nothing
	}
			
	public void onStart()
	{
		runAction(primaryAction, maxValue);
	}

	/**
	 * Only the action itself is serialized on actionLock. The value update and change notice run
	 * after the lock is released.
	 */
	private void runAction(Action action, byte value)
	{
		synchronized(actionLock)
		{
			performAction(action);
		}
				
		setValue(value);
		notifyChanged();
	}

	public void onSessionStarted()
	{
		runAction(secondaryAction, maxValue);
	}
	
	public void onLogoShown()
	{
		fireDefault();
	}
	
	private void fireDefault()
	{
		// a null action resets the widget to its default value
		runAction(null, defaultValue);
	}

	public void onSessionStopped()
	{
		// does nothing
	}
	
	public void onNoVisualService()
	{
		// does nothing
	}
	
	public void onServiceUnavailable()
	{
		// does nothing
	}
	
	public void onConnectionLost()
	{
		// does nothing
	}
	
	public void onEnter()
	{
		// does nothing
	}
	
	public void onExit()
	{
		// does nothing
	}	
}
