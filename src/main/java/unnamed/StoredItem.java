/*
 * Record-store entry that holds a URL with port, category, note, title, timestamp and record
 * index, serialized to and from bytes in a fixed field order. readBytes writes the current time
 * followed by five strings. fromBytes reads them back in the same order and stores the record id
 * it is given. toDescriptor builds an Address from the URL with the port as its fragment.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StoredItem extends NamedItem implements DataSource {

  private String port;
  private String category;
  private String note;
  /**
   * Stays -1 until fromBytes supplies the record id.
   */
  private int index = -1;
  private long timestamp;
  private String title;

  public StoredItem() {
    this(null, null, null, null);
  }

  public StoredItem(String url, String port, String category, String note) {
    super(url);
    // The port later becomes the descriptor fragment.
    this.port = port;
    this.category = category;
    this.note = note;
  }

  public byte[] readBytes() throws IOException {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DataOutputStream outputDataStream = new DataOutputStream(buffer);

    // The time written is the moment of serialization, not the timestamp field, which only
    // fromBytes sets.
    outputDataStream.writeLong(System.currentTimeMillis());

    // writeUTF throws NullPointerException for a null string, so all five strings must be set
    // before saving; the no-argument constructor leaves them all null.
    outputDataStream.writeUTF(title);
    outputDataStream.writeUTF(name);
    outputDataStream.writeUTF(port);
    outputDataStream.writeUTF(category);
    outputDataStream.writeUTF(note);
    return buffer.toByteArray();
  }

  /**
   * Fields are read as timestamp, title, name, port, category and note, which must match the write
   * order in readBytes exactly.
   */
  public void fromBytes(int index, byte[] buff) throws IOException {
    this.index = index;
    ByteArrayInputStream inputStream = new ByteArrayInputStream(buff);

    DataInputStream inputDataStream = new DataInputStream(inputStream);

    timestamp = inputDataStream.readLong();
    title = inputDataStream.readUTF();
    name = inputDataStream.readUTF();
    port = inputDataStream.readUTF();
    category = inputDataStream.readUTF();
    note = inputDataStream.readUTF();

    inputDataStream.close();
  }

  public int getRecordId() {
    return index;
  }

  public Address toDescriptor() {
    Address descriptor = new Address(name);

    descriptor.setFragment(port);

    return descriptor;
  }

  public String getTitle() {
    return title;
  }

  public String toString() {
    return super.toString();
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
