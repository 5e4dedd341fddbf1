package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream that fails once more bytes than allowed have been read.
 */
public class ContentFetcher$1 extends InputStream {
  /**
   * Counting wrapper: fails with IOException once more than limit bytes have been read.
   */
  public InputStream stream;
  public long count;
  public long limit;
  private final ContentFetcher owner;

  public ContentFetcher$1(ContentFetcher owner, InputStream stream, long limit) {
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
