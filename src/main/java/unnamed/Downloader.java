/*
 * Contract for fetching HTTP requests, reading a stream and closing.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface Downloader
{
	int fetch(HttpRequest request, HttpResponse response) throws IOException;
	InputStream openStream() throws IOException;
	void close();
}
