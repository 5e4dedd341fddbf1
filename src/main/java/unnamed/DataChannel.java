/*
 * Contract for a channel that is opened and closed explicitly and supplies data streams for
 * reading and for writing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface DataChannel {

  public DataInputStream openInputStream() throws IOException;

  public DataOutputStream openOutputStream() throws IOException;

  public void open() throws IOException;

  public void close() throws IOException;
}
