package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.HttpConnection;

/**
 * Fetcher for cached content.
 */
public class ContentFetcher {

  /** Data provider for this fetcher. */
  private final FileStore store;
  /** Maximum amount of non-compressed data to load. */
  private final long rawLimit;
  /** Maximum amount of compressed data to load. */
  private final long gzipLimit;

  /**
   * Create a new fetcher.
   * @param store backing file store
   * @param rawLimit upper limit for non-compressed content
   * @param gzipLimit upper limit for compressed content
   */
  public ContentFetcher(FileStore store, long rawLimit, long gzipLimit) {
    this.rawLimit = rawLimit;
    this.gzipLimit = gzipLimit;
    this.store = store;
  }

  /**
   * Pass an eviction listener on to the store.
   * @param listener
   */
  public void setEvictionListener(EvictionListener listener) {
    store.setEvictionListener(listener);
  }

  /**
   * Remove a single entry, ignoring I/O errors.
   * @param addr the address to remove
   */
  public void evictQuietly(Address addr) {
    try { store.remove(addr.build(), true); }
    catch (IOException ioe) { } // no big deal
  }

  /**
   * Return true if the store has an entry for this address.
   * @return whether the entry exists
   */
  public boolean isCached(Address addr) throws IOException {
    return store.exists(addr.build());
  }

  /**
   * Retrieves data for Address. If data can be cached locally, this
   * is used rather than loading data from the network. Note: This
   * method blocks until the data has been loaded.
   * @param addr address to fetch
   * @param usrHint user hint of whether data is fresh or not
   * @param path path used in the Referer header
   * @return a new input stream
   */
  public InputStream fetch(Address addr, int usrHint, String path)
      throws IOException, ContentException {
    InputStream in = null;

    // Hint 3 skips the cache entirely, so a stored entry is never consulted and the download below
    // always runs.
    if ((usrHint != 3) &&
        store.exists(addr.build())) { // if store knows this URL
      try {
        MetaData meta = store.open(addr.build());

        // refresh: reload from the server
        if (1 == usrHint) {
          // On refresh the cached source is closed before downloading, since the download replaces
          // the entry this metadata describes.
          meta.closeSource();
          in = download(addr, meta, path, usrHint);

        } else {
          in = store.openInputStream(meta);
        }

      } catch (IOException ioe) {
        // entry may be corrupted, remove it
        store.remove(addr.build(), true);
        in = null;
      }
    }

    // Hints 1, 2 and 3 download when no stream was opened above. Any other hint with no cached
    // entry falls through to the not-found error.
    if (in == null &&
        (usrHint == 1 || usrHint == 2 || usrHint == 3)) {
      // must download from server
      in = download(addr, new MetaData(addr.build()), path, usrHint);
    }

    // Reached with a null stream only when the cache missed or failed and the hint does not allow
    // a download.
    if (in == null) { 
      // if we don't have input at this point, there is no
      // point in continuing: raise some kind of error
      throw new ContentException(100,
          "NOT FOUND for " + addr);
    }

    return in;
  }

  /**
   * Download a file from the network.
   * @param path the path we're downloading
   * @param usrHint
   * @return an input stream to the downloaded data
   */
  private InputStream download(Address addr, MetaData meta, String path, int usrHint)
      throws IOException, ContentException {
    HttpResponse hrp = null;
    InputStream in = null;

    try {
      // create a new request and populate it with a stream
      HttpRequest request = new HttpRequest(addr);
      // add specialized headers etc
      addRequestHeaders(request, path, meta, usrHint);
      hrp = request.openStream();
      in  = handleResponse(hrp, addr, meta);

    } finally {
      // when it's done, this should
      // only release the stream
      if (hrp != null) {
        // The response is released even when header handling throws, but it is still read below
        // for Content-Type after release.
        hrp.release();
      }
    }

    // check content type if response was ok
    String mime = hrp.getValue("Content-Type");

    // The type check runs after the stream has been wrapped for caching, so a rejected response
    // still returns no stream to the caller; it is closed here.
    if (hrp.getStatusCode() == HttpConnection.HTTP_OK && !addr.isAllowed(mime)) {
      in.close();
      throw new ContentException(5,
          "Data downloaded was not in acceptable format. Got: " + mime + ", expected "
          + String.valueOf(addr.getAllowed()));
    }

    return in;
  }

  /**
   * Returns the declared Content-Length, or -1 when the header is absent. It closes the stream
   * before throwing on an oversized or non-numeric length, so the caller need not close it.
   */
  private long readContentLength(InputStream in, HttpResponse hrp, long cap)
      throws ContentException, IOException {
    boolean handled = false;
    String length = hrp.getValue("Content-Length");

    if (length != null) {
      try {
        long size = Long.parseLong(length);
        if (size > cap) {
          // size overflow
          throw new ContentException(105,
              "Block is larger than allowed: " + size + " > " + cap);
        }
        handled = true;
        return size;

      } catch (NumberFormatException nfe) {
        throw new ContentException(5,
            "Header Content-Length contained NaN: " + hrp.getValue("Content-Length"));

      } finally {
        // Only the error paths reach here with handled false; a successful parse leaves the stream
        // open for the caller.
        if (!handled) {
          in.close();
        }
      }
    }

    return -1l;
  }

  /**
   * Handle a HTTP response. Extract the contents and store.
   * @param hrp
   * @param addr
   * @return input stream to entry
   * @throws IOException
   */
  private InputStream handleResponse(HttpResponse hrp, Address addr, MetaData meta)
      throws IOException, ContentException  {
    InputStream in = null;

    if (hrp.getStatusCode() == HttpConnection.HTTP_OK) {
      in = hrp.getInputStream();
      // The limit is chosen by wire encoding: gzip bodies are checked against gzipLimit on the
      // compressed bytes, plain bodies against rawLimit.
      boolean zip = "gzip".equals(hrp.getValue("Content-Encoding"));
      // check against appropriate limit
      long cap = zip ? gzipLimit : rawLimit;

      // A declared length has already been checked against cap, so only bodies of unknown length
      // need the counting wrapper.
      if (readContentLength(in, hrp, cap) == -1) {
        // length unknown, wrap stream in a stream that will quit
        // if the response is too large to handle ...
        in = new SizeLimitedInputStream(this, in, cap);
      }

      // handle the stream
      if (zip) {
        // Decompressed output is counted separately against rawLimit, so a small gzip body cannot
        // expand past the raw limit.
        InputStream gunzip = new GunzipInputStream(in);
        // the decompressed data is checked against the raw limit
        in = new SizeLimitedInputStream(this, gunzip, rawLimit);
      }

      // The headers are copied into fresh metadata so the cached entry carries this response's
      // headers, not the stale ones in meta.
      MetaData portable = new MetaData(addr.build());
      
      try {
        // copy the response headers
        Enumeration header = hrp.keys();
        while (header.hasMoreElements()) {
          String key = (String) header.nextElement();
          portable.put(key,
              hrp.getValue(key));
        }

      } catch (IOException ioe) {
        // ensure the stream is closed before it leaves
        in.close();
        // The stream is closed before rethrowing so a failed header copy does not leak the
        // connection stream.
        throw ioe;
      }

      // cache the data in persistent storage
      // (this will store the file and header)
      in = new CachingInputStream(portable, in, store);

    } else if (hrp.getStatusCode() == HttpConnection.HTTP_NOT_MODIFIED) {
      // return whatever we have
      in = store.openInputStream(store.open(addr.build()));

    } else {
      // if not handled, raise a coded error
      throw new ContentException(100,
          "NOT FOUND for " + addr);
    }

    return in;
  }

  /**
   * The data that will be added to the request's headers depends
   * on the url that is being requested. For instance, PNG image data
   * is never requested gzipped.
   * @param request the request we will send
   */
  private void addRequestHeaders(HttpRequest request, String path, MetaData meta, int usrHint)
      throws IOException {
    // PNG data is not requested compressed
    if (!request.getUrl().toUpperCase().endsWith(".PNG")) {
      // Every URL except those ending in .PNG (any case) asks for gzip.
      request.setValue("Accept-Encoding", "gzip");
    }

    // For example, path "a/b" gives the Referer "/VRA/a/b/".
    request.setValue("Referer", "/VRA/" + path + "/");

    // if data exists, we can ask with its Last-Modified date
    if (usrHint == 1) {
      String since = meta.get("Last-Modified");
      if (since != null && since.length() > 0) {
        // Sent only on refresh (hint 1) and only when the cached metadata holds a non-empty value.
        request.setValue("If-Modified-Since", since);
      }
    }
  }

  /**
   * Stream that fails once more bytes than allowed have been read.
   */
  public static class SizeLimitedInputStream extends InputStream {
    /**
     * Counting wrapper: fails with IOException once more than limit bytes have been read.
     */
    public InputStream stream;
    public long count;
    public long limit;
    private final ContentFetcher owner;

    public SizeLimitedInputStream(ContentFetcher owner, InputStream stream, long limit) {
      this.owner = owner;
      count = 0L;
      this.stream = stream;
      this.limit = limit;
    }

    /**
     * Only the single-byte read is overridden, so bulk reads go through it one byte at a time.
     */
    public int read() throws IOException {
      int i = stream.read();
      // End of stream (-1) is not counted. With limit 10, the eleventh byte read throws.
      if (i >= 0) {
        count++;
        if (count > limit) {
          throw new IOException(
              "Block is larger than allowed (" + limit + ")");
        }
      }

      return i;
    }

    public void close() throws IOException {
      stream.close();
    }
  }
}
