package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File access behind one interface. Files are opened by path as MetaData, and that MetaData then
 * gives the streams; a written entry is then committed or discarded.
 */
public interface FileStore {

	public boolean exists(String path) throws IOException;

	public void rebuildIndex();

	public MetaData open(String path) throws IOException;

	public InputStream openInputStream(MetaData meta) throws IOException;

	public OutputStream openOutputStream(MetaData meta) throws IOException;

	public void remove(String path, boolean force) throws IOException;

	public void reserveSpace(long size) throws IOException;

	public long getFreeSpace() throws IOException;

	public void commit(MetaData meta);

	public void discard(MetaData meta);

	public void setEvictionListener(EvictionListener listener);
}
