/*
 * Keeps an ItemCollection in a MIDP record store named after a class. Each method opens the store,
 * creating it if absent, does one operation and closes it in finally. The methods are
 * synchronized, so calls on one instance do not interleave. Record store errors come back as
 * false, 0, EMPTY or a dropped add rather than as exceptions.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Collection kept as the records of one record store named after a class. A record is read back
 * as a data source that reports its record id.
 */
public class RmsRecordStorage implements ItemCollection
{
	private final String name;

	public RmsRecordStorage(Class clz)
	{
		// Keeps only the last 32 characters, so a 40-character class name loses its first 8.
		String n = clz.getName();
		// record store names are at most 32 characters
		name = n.length() > 32 ? n.substring(n.length() - 32) : n;
	}

	public synchronized boolean contains(DataSource ds)
	{
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			// The record size is not used; the call only checks that the id exists, since a
			// missing id throws a RecordStoreException.
			rs.getRecordSize(ds.getRecordId());
			return true;
		} catch (RecordStoreException e) {
			return false;
		} finally {
			close(rs);
		}
	}

	public synchronized DataSource[] toArray()
	{
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			// With no comparator, the enumeration gives records in no set order.
			RecordEnumeration records = rs.enumerateRecords(null, null, false);
			DataSource[] result = new DataSource[records.numRecords()];
			for (int i = 0; i < result.length; i++) {
				final int id = records.nextRecordId();
				// Each record is read now, so the returned source still works after the store is
				// closed.
				final byte[] data = rs.getRecord(id);
				result[i] = new DataSource() {
					public byte[] readBytes() {
						return data;
					}

					public int getRecordId() {
						return id;
					}
				};
			}
			return result;
		} catch (RecordStoreException e) {
			return EMPTY;
		} finally {
			close(rs);
		}
	}

	public synchronized void add(DataSource ds)
	{
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			byte[] data = ds.readBytes();
			// The id the store assigns is not passed back to ds.
			rs.addRecord(data, 0, data.length);
		} catch (IOException e) {
		} catch (RecordStoreException e) {
		} finally {
			close(rs);
		}
	}

	public synchronized int size()
	{
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			return rs.getNumRecords();
		} catch (RecordStoreException e) {
			return 0;
		} finally {
			close(rs);
		}
	}

	public synchronized boolean remove(DataSource ds)
	{
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			// Deleting an id that is not there throws and yields false.
			rs.deleteRecord(ds.getRecordId());
			return true;
		} catch (RecordStoreException e) {
			return false;
		} finally {
			close(rs);
		}
	}

	public synchronized void clear()
	{
		try {
			// Drops the whole store with all its records; the next open creates an empty one.
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreException e) {
			// no store yet
		}
	}

	private static void close(RecordStore rs)
	{
		try {
			// An error while closing is ignored, so it never hides the method's own result.
			if (rs != null) rs.closeRecordStore();
		} catch (RecordStoreException e) {
		}
	}
}
