/*
 * Base MIDlet that builds a RadioScreen controller on the first start and passes pause, resume and
 * destroy on to it. It also answers configuration lookups and gives access to the display.
 * startApp must run before pauseApp or dismiss, because only startApp assigns the controller.
 * Configuration values come from application and system properties, and each typed getter falls
 * back to a default supplied by the caller.
 */
package com.nokia.mid.appl.vira;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.ConfigReader;
import unnamed.ItemCollection;
import unnamed.Platform;
import unnamed.RadioScreen;
import unnamed.RmsRecordStorage;

public abstract class VRMIDlet extends MIDlet implements ConfigReader, Platform
{
	private RadioScreen controller;
	
	/**
	 * Set on the first pause so that a later startApp resumes the existing controller instead of
	 * building a new one.
	 */
	private boolean paused = false;
	/**
	 * Guards dismiss so that controller.destroy and notifyDestroyed run at most once, even when
	 * destroyApp calls dismiss after it has already run.
	 */
	private boolean destroyed = false;
	private final String devPrefix = "DEV-";
	
	public abstract RadioScreen createController();
	
	public final void destroyApp(boolean unconditional) throws MIDletStateChangeException
	{
		dismiss();
	}
	
	public final void pauseApp() 
	{
		paused = true;
		controller.checkPlayback();
	}
	
	public final void startApp() throws MIDletStateChangeException
	{
		if (paused)
		{
			controller.resumePlayback();
		}
		else
		{
			controller = createController();
			controller.start();
		}
	}
	
	public final String getString(String key)
	{
		return getStringOr(key, null);
	}
	
	public final String getStringOr(String key, String defaultValue)
	{
		// prefixed application property first, then the plain one, then the system property
		String result = getAppProperty(devPrefix + key);
		if (result ==  null)
		{
			result = getAppProperty(key);
		}
		if (result == null)
		{
			result = System.getProperty(key);
		}
		return (result != null) ? result : defaultValue;
	}
	
	/**
	 * Returns d when the key is absent or its text is not a decimal int; for example, "12a" gives
	 * d.
	 */
	public final int getInt(String key, int d)
	{
		int i = d;
		try
		{
			String s = getString(key);
			if (s != null)
			{
				i = Integer.parseInt(s);
			}
		}
		catch (NumberFormatException nfe)
		{
			// ok
		}
		return i;
	}
	
	public double getDouble(String key, double d) {
		double i = d;
		try
		{
			String s = getString(key);
			if (s != null)
			{
				i = Double.parseDouble(s);
			}
		}
		catch (NumberFormatException nfe)
		{
			// ok
		}
		return i;
	}
	
	public final long getLong(String key, long d)
	{
		long i = d;
		try
		{
			String s = getString(key);
			if (s != null)
			{
				i = Long.parseLong(s);
			}
		}
		catch (NumberFormatException nfe)
		{
			// ok
		}
		return i;
	}

	public final void dismiss()
	{
		if (!destroyed)
		{
			destroyed = true;
			controller.destroy();
			notifyDestroyed();
		}
	}
	
	public final void show(Displayable sc)
	{
		Display.getDisplay(this).setCurrent(sc);
	}

	public final void post(Runnable r)
	{
		Display.getDisplay(this).callSerially(r);
	}
	
	public final ConfigReader getScreen()
	{
		return this;
	}
	
	public final String getLanguage()
	{
		String locale = System.getProperty("microedition.locale");
		// Keeps only the two-letter language code, so "en-US" becomes "en"; shorter values pass
		// through unchanged, and a missing property gives null.
		if (locale != null && locale.length() > 2)
		{
			locale = locale.substring(0,2);
		}
		return locale;
	}
	
	public ItemCollection getStore(Class clz)
	{
		return new RmsRecordStorage(clz);
	}
}
