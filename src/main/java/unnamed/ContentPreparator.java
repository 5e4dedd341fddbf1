/*
 * Runs one worker thread, started by the constructor. The worker takes BlockInfo entries from a
 * FifoQueue, fetches and parses each block into a TimedTask, and caches it in a small LRU cache
 * keyed by block name. Depending on the block's flags, the cached task is handed to the
 * NavigationListener or the block reports a status. Load failures reach the listener as an index
 * change carrying the error code. stop closes the queue and the content cache, then waits on a
 * monitor until the worker loop has exited.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Prepares block content on a background thread, keeping loaded blocks in a
 * cache.
 */
public class ContentPreparator implements Runnable {

	private final LruCache blockCache;
	private final ContentCache contentCache;
	private final ContentFetcher fetcher;
	private final TerminalInfo session;
	private final FifoQueue queue;
	private final Thread thread;
	private NavigationListener target;
	private boolean stopped = false;
	/**
	 * Zero-length array used only as the lock guarding running. stop waits on it and run's finally
	 * block notifies it.
	 */
	private final int[] monitor = new int[0];
	private boolean running;

	public ContentPreparator(FileStore fileStore,
			final TerminalInfo session, FifoQueue queue,
			NavigationListener target, ConfigReader config, IntListener callback) {
		this.target = target;
		this.queue = queue;
		this.fetcher = new ContentFetcher(fileStore, 
				config.getLong("content_max_size", 61440L),
				config.getLong("content_max_zipped_size", 30720L));
		this.session = session;
		this.contentCache = new ContentCache(fetcher, session, config, callback);
		this.blockCache = new LruCache(1, config.getInt(
				"content_cache_general_block_lru_size", 5), null);
		// The worker starts before the constructor returns, so every field it reads must already
		// be assigned by this point.
		thread = new Thread(this, "ContentPreparator");
		thread.start();
	}

	public void run() {
		synchronized (monitor) {
			running = true;
		}
		try {
			// Interrupts while waiting on take are swallowed and a null entry is skipped. The loop
			// ends only once stopped is set.
			while (!stopped) {
				try {
					BlockInfo block = (BlockInfo) queue.take();
					if (block != null) {
						process(block);
					}
				} catch (InterruptedException ex) {}
			}
		} finally {
			synchronized (monitor) {
				running = false;
				monitor.notifyAll();
			}
		}
	}

	/**
	 * The block is loaded first so the cache holds its task. A block with conflicting flags has
	 * that task taken out and passed to the target unless stopped. An active locked block has it
	 * taken out and reports 104. Any other block reports 0 and its task stays cached.
	 */
	private void process(BlockInfo block) {
		try {
			load(block);
			if (block.hasConflictingFlags()) {
				TimedTask task = fetchCached(block);
				if (task != null) {
					if (!stopped) {
						target.onBlockChanged(task, block);
					}
				}
			} else if (block.isActive() && block.isLocked()) {
				fetchCached(block);
				block.reportStatus(104);
			} else {
				block.reportStatus(0);
			}
		} catch (ContentException e) {
			// On a load failure the content cache drops its references and the listener receives
			// the exception's code.
			contentCache.clearReferences();
			target.onIndexChanged(block, e.getCode());
		}
	}

	/**
	 * Returns the cached task for the block, or null if it is not cached.
	 * 
	 * @param block
	 *            block information
	 */
	private TimedTask fetchCached(final BlockInfo block) {
		TimedTask task = (TimedTask) blockCache.get(block.getName());
		if (task != null) {
			task.setTiming(block);
			// The block is then removed from the cache (it has no eviction listener to veto that).
			blockCache.remove(block.getName());
		}
		return task;
	}

	/**
	 * Reads the block into the cache unless it is already cached.
	 * 
	 * @param block
	 *            block information
	 * @throws ContentException
	 */
	private void load(BlockInfo block) throws ContentException {
		// Names already cached are not fetched again, and nothing is loaded after stop. On an IO
		// or content error the address is evicted from the fetcher before rethrowing; IO errors
		// become a ContentException with code 5. contentCache.prepare runs only after a successful
		// parse, before the put.
		if (!blockCache.containsKey(block.getName()) && !stopped) {
			try {
				TimedTask task = readBlock(block);
				contentCache.prepare(block.isLocked());
				blockCache.put(block.getName(), task);
			} catch (IOException e) {
				fetcher.evictQuietly(block.getAddress());
				throw new ContentException(5, "Error reading block from: " + block.getAddress()); 
			} catch (ContentException e) {
				fetcher.evictQuietly(block.getAddress());
				throw e;
			}
		}
	}

	private TimedTask readBlock(BlockInfo block)
			throws IOException, ConfigException, ContentException {
		XmlDocumentParser parser = new XmlDocumentParser();
		InputStream stream = null;
		try {
			Address address = block.getAddress();
			address.setAllowed(TimedTask.ALLOWED_TYPES);
			int mode;
			if (block.isLocked()) {
				mode = 1;
			} else {
				mode = 2;
			}
			stream = fetcher.fetch(address, mode, session.getStoredValue());
			return (TimedTask) parser.parse(stream, new ContentFileRootNamespace(block), contentCache);
		} finally {
			// Closes the stream even when fetching succeeded but parsing threw.
			if (stream != null) {
				stream.close();
			}
		}
	}

	/**
	 * Only the first call has any effect. The queue and content cache are closed before waiting so
	 * that the worker can leave take and finish. The wait then lasts until run's finally block
	 * clears running; an interrupt ends it early.
	 */
	public void stop() {
		if (!stopped) {
			stopped = true;
			queue.close();
			contentCache.close();
			synchronized (monitor) {
				try {
					while (running) {
						monitor.wait();
					}
				} catch (InterruptedException e) {}
			}
		}
	}

}
