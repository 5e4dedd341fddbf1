/*
 * Stores cache entries as files in a base directory whose path comes from the config key
 * fileconn.dir.cache. Entries are keyed by file URLs. listKeys must run first: it opens the
 * directory connection that getFreeSpace and getUsedSpace read. It also records the highest
 * numeric file name, so newFileName continues from it. Per-file reads, writes and deletes each
 * open their own connection and close it in a finally block.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class FileSystemCache extends FileCache
{
	/**
	 * Highest numeric file name seen by listKeys; newFileName increments it before use, so the
	 * first name is 1 when none were seen.
	 */
	private int maxId;
	private long lastSize = -1;
	private long usedSize = -1;
	private FileConnection connection;
	
	public FileSystemCache(ConfigReader reader)
	{
		super(reader, reader.getString("fileconn.dir.cache"));
	}
	
	public String[] listKeys(String offset) throws IOException, java.lang.SecurityException
	{
		// Closes the previous directory connection so only one is held at a time.
		if (connection != null) closeConnection(connection);
		
		// Lists basePath itself; offset only prefixes each returned key and appears in the error
		// text.
		connection = openConnection(basePath, false);
		
		if (!connection.exists()) {
			throw new IllegalArgumentException("path does not exist: "+offset);			
		}			
		
		Enumeration list = connection.list();				
		String file;
		String prefix = "/";				
		Vector keys = new Vector();
		while (list.hasMoreElements()) {
			file = (String)list.nextElement();
			// Skips subdirectories, whose listed names end with a slash.
			if (file.endsWith(prefix)) continue;
			
			keys.addElement(offset+file);
			
			// Non-numeric names still become keys but leave maxId unchanged; e.g. files 3, 12 and
			// notes give maxId 12.
			try {
				int id = Integer.parseInt(file);
				if (id > maxId) maxId = id;
			} catch (NumberFormatException e) {}
		}	
		
		String[] keyArray = new String[keys.size()];
		keys.copyInto(keyArray);
		return keyArray;
	}

	
	public String newFileName()
	{
		// With maxId 12 this returns basePath followed by 13 and leaves maxId at 13.
		return basePath+Integer.toString(++maxId);
	}
	
	public long getFreeSpace(long limit) throws IOException, java.lang.SecurityException
	{
		// Caps the reported free space at limit; e.g. 5000 available with limit 2000 returns 2000.
		// This reads the connection opened by listKeys.
		long size = connection.availableSize();
		return size>limit? limit : size;
	}
	
	public long getUsedSpace() throws IOException, java.lang.SecurityException
	{
		// Counts the directory's size including its subdirectories.
		return connection.directorySize(true);
	}
	
	public OutputStream openWrite(String key) throws IOException, java.lang.SecurityException
	{
		FileConnection connection = null;

		try {
			// Opens read-write so a missing file can be created.
			connection = openConnection(key, true);			

			if (!connection.exists()) {
	  		connection.create();	 	
			}
		
			return connection.openOutputStream();
		} finally {
			closeConnection(connection);
		}
	}
	
	public InputStream openRead(String key) throws IOException, java.lang.SecurityException
	{
		FileConnection connection = null;
		InputStream stream = null;

		try {
			connection = openConnection(key, false);
		  if (connection.exists()) {
	   		stream = connection.openInputStream();
	  	}
		} finally {
			closeConnection(connection);
		}
		
		// Null when the file does not exist.
		return stream;
	}
	
	public long removeFile(String key) throws IOException, java.lang.SecurityException
	{
		FileConnection connection = null;
		long size = 0;
		try {
			connection = openConnection(key, true);
			// The size is read before deleting so the caller learns how many bytes were freed.
			size = connection.fileSize();
			connection.delete();
		} finally {
			closeConnection(connection);
		}
		
		return size;
	}
	
	private FileConnection openConnection(String key, boolean write) throws IOException, java.lang.SecurityException
	{
		FileConnection connection = (FileConnection)Connector.open(key, (write)? Connector.READ_WRITE : Connector.READ);
		
		// Makes an existing non-writable file writable before it is opened for writing.
		if (write && connection.exists() && !connection.canWrite())
			connection.setWritable(true);

		usedSize = connection.usedSize();
		
		return connection;
	}
	
	private void closeConnection(FileConnection connection)
	{
		// Close failures are swallowed so cleanup in a finally block never replaces the exception
		// already in flight.
		try {
			if (connection != null) connection.close();
		} catch (IOException e) {
		} catch (java.lang.SecurityException e) {			
		}
	}
}
