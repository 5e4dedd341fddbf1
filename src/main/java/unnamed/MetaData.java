package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Header of a cache entry: its name (the absolute URL), the response headers kept with it, and,
 * when read from the cache, the stream of the body that follows. Header keys ignore case.
 */
public class MetaData {

	private final String name;

	private final Hashtable headers = new Hashtable();

	private InputStream source;

	public MetaData( String name ) {
		this.name = name;
	}

	/**
	 * Reads what write wrote; the stream, then at the body, becomes the source.
	 */
	public MetaData( DataInputStream in ) throws IOException {
		// The field order must match write: name, count, then each key and value.
		name = in.readUTF();
		for ( int n = in.readInt(); n > 0; n-- ) {
			put( in.readUTF(), in.readUTF() );
		}
		// The stream is left open at the body; closeSource releases it.
		source = in;
	}

	public String getName() {
		return name;
	}

	public String get( String key ) {
		// Keys are upper-cased on both put and get, so Content-Type and CONTENT-TYPE match.
		return (String)headers.get( key.toUpperCase() );
	}

	public void put( String key, String value ) {
		headers.put( key.toUpperCase(), value );
	}

	public void write( DataOutputStream out ) throws IOException {
		out.writeUTF( name );
		out.writeInt( headers.size() );
		// Keys are written upper-cased as stored; put upper-cases them again on reading.
		for ( Enumeration e = headers.keys(); e.hasMoreElements(); ) {
			String key = (String)e.nextElement();
			out.writeUTF( key );
			out.writeUTF( (String)headers.get( key ) );
		}
	}

	/**
	 * The body stream, or null when this header was not read from the cache.
	 */
	public InputStream openSource() {
		return source;
	}

	public void closeSource() {
		if ( source != null ) {
			try {
				source.close();
			} catch ( IOException ioe ) {
				// nothing to do
			}
			// Cleared, so a second call does nothing and openSource then returns null.
			source = null;
		}
	}

	public String toString() {
		return name;
	}
}
