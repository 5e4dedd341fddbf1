/*
 * Concrete MIDlet that uses RadioScreenImpl as its controller, sends SMS text messages through the
 * wireless messaging API, and reads the radio volume steps from a comma-separated setting.
 */
package com.nokia.mid.appl.vira;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.RadioScreen;
import unnamed.RadioScreenImpl;
import unnamed.Tokenizer;

public class VRMain extends VRMIDlet
{
	public RadioScreen createController() {
		return new RadioScreenImpl(this);
	}
	

	/**
	 * Returns true whenever the message is sent. Any failure while opening, building or sending
	 * becomes an IOException that carries the cause's message, and a failed close is ignored.
	 */
	public synchronized boolean openLink(String to, String content) throws IOException 
	{
		boolean success = true;
		if (content == null)
		{
			content = "";
		}
		
		MessageConnection connection = null;
		try
		{
			String addr = "sms://" + to;
			connection = (MessageConnection) Connector.open(addr);
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setAddress(addr);
			message.setPayloadText(content);
			connection.send(message);
			
		}
		catch(Throwable e)
		{
			throw new IOException("sending of sms failed: " + e.getMessage());
		}
		finally
		{
			try
			{
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (IOException e) {
				// ok
			}
		}
		return success;
	}


	public int[] getVolumeLevels() {
		// The default list gives ten levels, from 10 to 100 in steps of 10.
		return this.parseIntList(this.getStringOr("settings_radio_volumelevels", "10, 20, 30, 40, 50, 60, 70, 80, 90, 100")); // Load from manifest, with a default list
	}
	private int[] parseIntList(String str)
	{
		String[] strings = splitString(str, ",");

		int[] ints = new int[strings.length];
		for ( int i=0; i<strings.length; i++ )
		{
			String s = strings[i].trim();
			try
			{
				ints[i] = Integer.valueOf(s).intValue();
			}
			catch ( NumberFormatException e )
			{
				// An entry that is not an integer becomes -1 instead of failing the whole list, so
				// "10, x, 30" gives {10, -1, 30}.
				ints[i] = -1;
			}
		}
		return ints;
	}
	private String[] splitString(String line, String separator)
	{
		return Tokenizer.split(line, separator);
	}
}
