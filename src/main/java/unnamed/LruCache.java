package unnamed;

import java.util.Vector;

/**
 * Simple Least Recently Used cache with objects returned and sequenced according to the access time of the key. More
 * recent access time entails a higher prioritization in the output sequence. An optional listener may refuse an
 * eviction and is notified when an entry is evicted.
 */
public class LruCache implements Lifecycle {
	/**
	 * Keys and values are parallel vectors kept in the same order, newest at index 0; every change
	 * locks on values.
	 */
	private final Vector values;
	private final Vector keys;
	
	private final int capacity;
	
	private final EvictionListener evictionListener;
	
	private boolean gcPending;
	
	public LruCache(int initialCapacity, int maxCapacity, EvictionListener evictionListener) {
		this.evictionListener = evictionListener;
		
		if (maxCapacity < 1) {
			throw new IllegalArgumentException("LRUCache capacity must be at least 1");
		}
		
		if (initialCapacity < 1) {
			initialCapacity = 1;
		}
		
		this.capacity = maxCapacity;
		
		values = new Vector(initialCapacity);
		keys = new Vector(initialCapacity);
		
		gcPending = false;
	}
	
	/**
	 * Removes the key unless the eviction listener vetoes that.
	 */
	public void remove(Object key) {
		remove(key, false);
	}
	
	private boolean removeAt(int index, boolean force) {
		synchronized (values) {
			if (index > -1 && index < values.size()) {
				Object key = keys.elementAt(index);
				Object value = values.elementAt(index);
				
				// The listener can refuse a non-forced eviction; the refused entry moves to the
				// front so later scans try older ones first.
				boolean release = (force || evictionListener == null || evictionListener.canEvict(key, value));
				
				if (release == false) {
					moveToFront(index);
					
					return false;
				}
				
				values.removeElementAt(index);
				keys.removeElementAt(index);
				
				if (evictionListener != null) {
					evictionListener.onEvicted(key, value);
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	public void remove(Object key, boolean force) {
		synchronized (values) {
			int index = keys.indexOf(key);
			
			removeAt(index, force);
		}
	}
	
	public int size() {
		synchronized (values) {
			return keys.size();
		}
	}
	
	public Object get(Object key) {
		synchronized (values) {
			Object rc = null;
			
			int index = keys.indexOf(key);
			
			if (index > -1) {
				rc = values.elementAt(index);
				
				moveToFront(index);
			}
			
			return rc;
		}
	}
	
	// The element at 'index' is moved to position 0 in the vector.
	private void moveToFront(int index) {
		synchronized (values) {
			if (index > -1 && index < values.size()) {
				Object val = values.elementAt(index);
				Object k = keys.elementAt(index);
				
				values.removeElementAt(index);
				keys.removeElementAt(index);
				
				values.insertElementAt(val, 0);
				keys.insertElementAt(k, 0);
			}
		}
	}
	
	public boolean containsKey(Object key) {
		synchronized (values) {
			return keys.contains(key);
		}
	}
	
	public Object put(Object key, Object value) {
		synchronized (values) {
			Object rc = null;
			
			int index = keys.indexOf(key);
			
			if (index > -1) {
				keys.removeElementAt(index);
				rc = values.elementAt(index);
				values.removeElementAt(index);
			}
			
			// Evicting may fail when the listener refuses every entry, in which case the cache
			// grows past its capacity.
			if (keys.size() == capacity) {
				evictOne();
			}
			
			keys.insertElementAt(key, 0);
			values.insertElementAt(value, 0);
			
			return rc;
		}
	}
	
	/**
	 * Scans from the oldest entry and removes the first one the listener allows. A refused entry
	 * moves to the front, so the oldest entry not yet tried is always the last one.
	 */
	public boolean evictOne() {
		boolean rc = false;
		
		synchronized (values) {
			for (int i = values.size() - 1; i >= 0; i--) {
				if (removeAt(values.size() - 1, false)) {
					rc = true;
					
					break;
				}
			}
		}
		
		return rc;
	}
	
	public void touch(Object key) {
		synchronized (values) {
			int index = keys.indexOf(key);
			
			if (index > -1) {
				moveToFront(index);
			}
		}
	}
	
	public void register() {
		gcPending = true;
		
		MemoryMonitor.getInstance().addListener(this);
	}
	
	public void start() {
		if (gcPending) {
			// attempt to gracefully reclaim unused resources
			
			if (evictOne()) {
				// After a first eviction, up to a fifth of capacity minus one more are tried;
				// with capacity 10 that is 1 more.
				int maxEvictions = (capacity / 5) - 1;
				
				for (int i = 0; i < maxEvictions; i++) {
					if (!evictOne()) {
						break;
					}
				}
				
				System.gc();
			}
		}
	}
	
	/**
	 * Like start but keeps evicting until nothing more can be removed.
	 */
	public void stop() {
		if (gcPending) {
			// attempt to aggressively reclaim unused resources
			
			if (evictOne()) {
				while (evictOne()) {
				}
				
				System.gc();
			}
		}
	}
}
