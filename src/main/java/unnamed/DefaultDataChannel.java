package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Data channel over a stream connection (socket://host:port) to the given address.
 */
public class DefaultDataChannel implements DataChannel {

  private final Address address;
  private StreamConnection connection;

  public DefaultDataChannel(Address address) {
    this.address = address;
  }

  public DataInputStream openInputStream() throws IOException {
    // open must run first; before it connection is null.
    return connection.openDataInputStream();
  }

  public DataOutputStream openOutputStream() throws IOException {
    return connection.openDataOutputStream();
  }

  public void open() throws IOException {
    // The third argument asks for timeout exceptions where the platform supports them.
    connection = (StreamConnection) Connector.open(address.build(), Connector.READ_WRITE, true);
  }

  /**
   * Does nothing when open failed or never ran.
   */
  public void close() throws IOException {
    if (connection != null) {
      connection.close();
    }
  }
}
