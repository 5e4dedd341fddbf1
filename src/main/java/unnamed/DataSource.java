package unnamed;

import java.io.IOException;

/**
 * Byte source that also reports its size.
 */
public interface DataSource {
    byte[] readBytes() throws IOException;
    int size();
}
