package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * File-backed cache. An LRU index maps each key to a file, and every file starts with its key. New
 * writes stay in pendingKeys until commit or discard.
 */
public abstract class FileCache implements FileStore, EvictionListener {

	public final String basePath;

	private EvictionListener listener;

	private final int maxSize;

	private final LruCache index;

	private final Hashtable pendingKeys;

	private final int maxItems;

	public FileCache( ConfigReader config, String basePath ) {
		// With the default of 200 items the index is built as LruCache(20, 200).
		maxItems = config.getInt( "content_cache_file_max_items", 200 );
		this.basePath = basePath;
		if ( basePath == null ) {
			throw new IllegalArgumentException( "Cache creation failed. Base path is not defined" );
		}
		index = new LruCache( maxItems / 10, maxItems, this );
		maxSize = config.getInt( "content_cache_file_max_size", 512000 );
		pendingKeys = new Hashtable( 1 );
	}

	/**
	 * Rebuilds the index from disk; IO and permission errors are ignored.
	 */
	public void rebuildIndex() {
		try {
			validateFiles();
		} catch ( IOException ioe ) {
			// ignored
		} catch ( SecurityException sex ) {
			// ignored
		}
	}

	public void setEvictionListener( EvictionListener listener ) {
		this.listener = listener;
	}

	// rebuilds the index from the key stored at the start of each file, removing unreadable files
	private void validateFiles() throws IOException, SecurityException {
		synchronized ( index ) {
			String filename[] = listKeys( basePath );
			for ( int i = 0; i < filename.length; i++ ) {
				String fileId = filename[ i ];
				DataInputStream fe = null;
				try {
					// A file whose leading key cannot be read, or whose key another file already
					// has, goes to the catch and is removed; the key keeps the other file.
					fe = new DataInputStream( openRead( fileId ) );
					String main = fe.readUTF();
					Object prev = index.put( main, fileId );
					if ( prev != null && !prev.equals( fileId ) ) {
						index.put( main, prev );
						throw new IOException( "more than one file for one key: " + main
											   + " " + fileId + " " + prev );
					}
				} catch ( IOException ioe ) {
					try {
						removeFile( fileId );
					} catch ( IOException ioe2 ) {
						// can't really do anything
					} catch ( SecurityException sex ) {
						// can't really do anything
					}
				} catch ( SecurityException sex ) {
					// can't really do anything
				} finally {
					try {
						if ( fe != null ) {
							fe.close();
						}
					} catch ( IOException ioe2 ) {
						// can't be problem
					}
				}
			}
		}
	}

	public abstract String[] listKeys( String basePath1 ) throws IOException, SecurityException;

	/**
	 * Moves a finished pending write into the index so it can be read.
	 */
	public void commit( MetaData key ) {
		String id = key.getName();
		synchronized ( index ) {
			if ( pendingKeys.containsKey( id ) ) {
				String fileId = (String)pendingKeys.get( id );
				pendingKeys.remove( id );
				index.put( id, fileId );
			}
		}
	}

	/**
	 * Drops a pending write and deletes its file; errors while deleting are ignored.
	 */
	public void discard( MetaData key ) {
		String id = key.getName();
		synchronized ( index ) {
			if ( pendingKeys.containsKey( id ) ) {
				String fileId = (String)pendingKeys.get( id );
				pendingKeys.remove( id );
				try {
					removeFile( fileId );
				} catch ( IOException ioe ) {
					// we don't care
				}
			}
		}
	}

	public abstract long removeFile( String fileId ) throws IOException, SecurityException;

	/**
	 * With no listener registered, every entry may be evicted.
	 */
	public boolean canEvict( Object key, Object value ) {
		return listener == null || listener.canEvict( key, value );
	}

	/**
	 * The file is removed first; the listener is notified in finally even if removal fails.
	 */
	public void onEvicted( Object key, Object value ) {
		try {
			removeFile( (String)value );
		} catch ( IOException ioe ) {
			// nothing we can do
		} catch ( SecurityException sex ) {
			// nothing we can do
		} finally {
			if ( listener != null ) {
				listener.onEvicted( key, value );
			}
		}
	}

	public boolean exists( String key ) throws IOException {
		synchronized ( index ) {
			return index.containsKey( key );
		}
	}

	public MetaData open( String itemId ) throws IOException {
		try {
			synchronized ( index ) {
				if ( index.containsKey( itemId ) ) {
					// check that the database contains our item
					DataInputStream in = new DataInputStream(
							openRead( (String)index.get( itemId ) ) );
					try {
						// Skips the key stored at the start of the file, so the MetaData reads from
						// the header onward.
						in.readUTF();
						if ( in.markSupported() )
							in.mark( 512 );
						return new MetaData( in );
					} catch ( IOException ioe ) {
						in.close();
						throw ioe;
					}
				}
			}
		} catch ( SecurityException sex ) {
			throw new IOException( "No permission to read: " + itemId + " " + sex.getMessage() );
		}
		throw new IOException( "item does not exist: " + itemId );
	}

	public abstract InputStream openRead( String filename ) throws IOException, SecurityException;

	public InputStream openInputStream( MetaData header ) throws IOException {
		InputStream strm = header.openSource();
		if ( strm == null ) {
			throw new IOException( "Given metadata does not contain actual data" );
		}
		return strm;
	}

	/**
	 * Writes the key and then the header, and returns the stream for the body. The key is not
	 * indexed until commit moves it out of pendingKeys.
	 */
	public OutputStream openOutputStream( MetaData header ) throws IOException {
		try {
			synchronized ( index ) {
				if ( index.containsKey( header.getName() ) ) {
					// Removes the old entry so readers do not see it while it is replaced.
					remove( header.getName(), true );
				}
				// evict entries while the index is full
				int tries = index.size();
				while ( tries-- > 0 && index.size() >= maxItems ) {
					index.evictOne();
				}
				String fileName = newFileName();
				DataOutputStream stream = new DataOutputStream(
						openWrite( fileName ) );
				try {
					stream.writeUTF( header.getName() );
					header.write( stream );
				} catch ( IOException ioe ) {
					stream.close();
					removeFile( fileName );
					throw ioe;
				}
				pendingKeys.put( header.getName(), fileName );
				return stream;
			}
		} catch ( SecurityException sex ) {
			throw new IOException( "No permission to write: " + header.getName() + " " + sex.getMessage() );
		}
	}

	/**
	 * Returns the name for a new cache file.
	 */
	public abstract String newFileName();

	public abstract OutputStream openWrite( String filename ) throws IOException, SecurityException;

	public void remove( String key, boolean force ) throws IOException {
		synchronized ( index ) {
			if ( index.containsKey( key ) ) {
				index.remove( key, force );
			}
		}
	}

	/**
	 * Makes room for size bytes. It first evicts until the volume reports enough free space, then
	 * until usage is within maxSize (512000 by default).
	 */
	public void reserveSpace( long size ) throws IOException {
		synchronized ( index ) {
			int attempts = index.size();
			long freeSpace = getFreeSpace( maxSize );
			// A request larger than free space plus used space cannot be met even by emptying the
			// cache.
			if ( size > freeSpace + getUsedSpace() ) {
				throw new IOException( "requested amount is bigger than what will fit in cache" );
			}
			// check both our quota and volume's free space
			for ( int i = 0; i < attempts && freeSpace < size; i++ ) {
				index.evictOne();
				freeSpace = getFreeSpace( maxSize );
			}
			attempts = index.size();
			for ( int i = 0; i < attempts && getUsedSpace() > maxSize; i++ ) {
				index.evictOne();
			}
			if ( freeSpace < size ) {
				throw new IOException( "Could not ensure requested free space. free: " + freeSpace
									   + " requested amount: " + size );
			}
		}
	}

	/**
	 * Space the cache could offer: what it already uses plus what is still free.
	 */
	public long getFreeSpace() throws IOException {
		long freeAccordingToVolume = getFreeSpace( maxSize );
		return getUsedSpace() + freeAccordingToVolume;
	}

	public abstract long getFreeSpace( long bounds ) throws IOException, SecurityException;

	public abstract long getUsedSpace() throws IOException, SecurityException;

}
