package unnamed;

import java.io.IOException;

/**
 * Byte source that also reports the id of the record it is stored in.
 */
public interface DataSource {
    byte[] readBytes() throws IOException;
    int getRecordId();
}
