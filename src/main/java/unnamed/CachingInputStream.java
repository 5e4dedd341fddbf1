package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decorator class that writes the content that is read from an InputStream into a
 * local FileStore.
 */
public class CachingInputStream extends InputStream {

    /**
     * The underling stream to which this decorates
     */
    private final InputStream source;

    /**
     * The buffer which reads are done into
     */
    private final byte[] buffer;

    /**
     * The FileStore which stores all the bytes
     */
    private final FileStore cache;

    /**
     * The key for the stored data
     */
    private final MetaData key;

    /**
     * Stream used to write data to the cache
     */
    private OutputStream cacheOut = null;

    /**
     * Number of bytes currently held in the buffer
     */
    private int bufferedCount;

    /**
     * Whether the close method has been called
     */
    private boolean closed = false;

    /**
     * instantiates the class and initialization info for data.
     *
     * @param key    the key for the cached data
     * @param source the stream to read from
     * @param cache  the store the data is written to
     */
    public CachingInputStream(MetaData key, InputStream source, FileStore cache) {
        this.source = source;
        buffer = new byte[1024];
        this.cache = cache;
        this.key = key;
    }

    /**
     * Read a single byte
     *
     * @return the byte
     * @throws IOException if there is a problem reading data from the connection
     */
    public int read() throws IOException {
        // Do not let anyone read from previously closed streams
        if (closed) {
            throw new IOException("cannot read from closed stream");
        }

        // If no data should lazily open a stream
        if (cacheOut == null) {
            // The cache entry is opened only on the first read, so a stream that is closed without
            // ever being read writes nothing.
            cacheOut = cache.openOutputStream(key);
        }

        int read = -1;

        // See if the buffer needs to be flushed
        if (bufferedCount >= buffer.length) {
            // The buffer is flushed only when it is full and before the next byte is read, so at
            // most 1024 bytes are held unwritten.
            flushBuffer();
        }

        // Read a byte into the buffer
        if ((read = source.read(buffer, bufferedCount, 1)) >= 0) {
            // Reads one byte at a time into the buffer. The signed byte is mapped to the 0 to 255
            // range, for example -1 becomes 255, so that -1 remains the end-of-stream value.
            read = buffer[bufferedCount++];
            if (read < 0) read += 256;
        }

        // Return the read
        return read;
    }

    /**
     * Return the number of bytes available for reading.
     *
     * @return the number of bytes that can be read without blocking
     * @throws IOException if a problem occurs in the underlying stream
     * @see InputStream#available()
     */
    public int available() throws IOException {
        // Only the source is consulted; buffering here never holds unread bytes.
        return source.available();
    }

    /**
     * Flush the current contents of the write buffer to the FileStore
     *
     * @throws IOException if there is a problem writing data to the FileStore
     */
    private void flushBuffer() throws IOException {
        // A write failure closes the cache output and releases the entry, then throws, so the
        // caller's read fails as well.
        try {
            // Do not let the content to be flushed if the stream was closed
            if (closed) {
                throw new IOException("stream already closed, cannot flush");
            }

            // Make room for the data
            cache.reserveSpace(bufferedCount);

            // Write the data
            cacheOut.write(buffer, 0, bufferedCount);

            // Reset the buffer count
            bufferedCount = 0;
        }
            //abort if there is a problem writing to the cache
        catch (IOException e) {
            try {
                // Close the stream
                cacheOut.close();
            } catch (IOException f) {
                // Ignore, Nothing to do
            }
            // Always release the cache entry, even if the close failed.
            finally {
                cache.discard(key);
            }

            // Throw an exception indicating that creation of the cached data failed
            throw new IOException("Error writing " + key + " to cache. Also read must be aborted");
        }
    }

    /**
     * Write out any buffered content, close the cache stream and tell
     * the cache the entry is finished.  May be called only once.
     */
    private void commit() throws IOException {
        // Do not let anyone close an already closed stream
        if (closed) {
            // A second close throws here; close still closes the source.
            throw new IOException("Closing of buffer can be done only once");
        }

        // If the cacheOut was lazily opened, write the content
        if (cacheOut != null) {
            // Flush the buffer
            flushBuffer();

            // Close the stream
            cacheOut.close();
        }

        // Tell the cache the entry is finished
        cache.commit(key);

        // Set the flag so no one can use this anymore
        closed = true;
    }

    /**
     * Close the stream and then close the underlying data
     * source.
     *
     * @throws IOException if there is a problem writing data to the FileStore
     */
    public void close() throws IOException {
        // Commit the data to the file store
        try {
            commit();
        } finally {
            // Now close the data source
            source.close();
        }
    }
}
