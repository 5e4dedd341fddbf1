package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends one HTTP request per fetch. The connection stays open for openStream until close is
 * called.
 */
public class HttpTransport implements Downloader
{
	private HttpConnection connection;
	private boolean streamOpened;
	
	public int fetch(HttpRequest item, HttpResponse response) throws IOException
	{
		connection = (HttpConnection)Connector.open(item.getUrl(), Connector.READ_WRITE, true);		
		byte[] data = item.getBody();
		// Decides GET or POST by identity with EMPTY_DATA, not by length, so a separate empty
		// array is sent as a POST.
		String method = data == HttpRequest.EMPTY_DATA? HttpConnection.GET : HttpConnection.POST;
		connection.setRequestMethod(method);
	
		connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");
		connection.setRequestProperty("Accept", "*/*");
		
		Enumeration e = item.keys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			connection.setRequestProperty(key, item.getValue(key));
		}
		
		if (data != HttpRequest.EMPTY_DATA) connection.setRequestProperty("Content-Length", Integer.toString(data.length));
		
		if (data != HttpRequest.EMPTY_DATA) {
			OutputStream output = connection.openOutputStream();
			output.write(data);
			output.flush();
			output.close();
		}

	  // Copies every response header; the loop stops at the first index with no key.
	  for (int i = 0;; i++) {
	  	String headerName = connection.getHeaderFieldKey(i);
	    if (headerName == null) break;
	    response.setValue(headerName, connection.getHeaderField(i));     
	  }

		// Reading the response code can block until the server answers.
		return connection.getResponseCode();
	}

	/**
	 * Once a stream is handed out, the connection is closed with it: MIDP keeps an open stream
	 * working after its connection is closed, the emulator does not.
	 */
	public InputStream openStream() throws IOException
	{
		final InputStream stream = connection.openInputStream();
		streamOpened = true;
		return new InputStream() {
			public int read() throws IOException {
				return stream.read();
			}

			public void close() throws IOException {
				stream.close();
				connection.close();
			}
		};
	}
	
	/**
	 * Close errors are ignored. Calling close before any fetch throws NullPointerException. Once a
	 * stream is open, closing it closes the connection.
	 */
	public void close()
	{
		try {
			if (!streamOpened) connection.close();
		} catch (IOException e) {
		}
	}
}
