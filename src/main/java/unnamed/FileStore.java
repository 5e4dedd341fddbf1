package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File access behind one interface. Files are opened by path as MetaData, and that MetaData then
 * gives the streams, deletion and flushing.
 */
public interface FileStore {

	public boolean exists(String path) throws IOException;

	public void close();

	public MetaData open(String path) throws IOException;

	public InputStream openInputStream(MetaData meta) throws IOException;

	public OutputStream openOutputStream(MetaData meta) throws IOException;

	public void setHidden(String path, boolean hidden) throws IOException;

	public void setSize(long size) throws IOException;

	public long getFreeSpace() throws IOException;

	public void delete(MetaData meta);

	public void flush(MetaData meta);

	public void setEvictionListener(EvictionListener listener);
}
