/*
 * Performs a request lazily. The first call needing the status, headers or body has the Downloader
 * fetch the request, which fills this store's headers and returns the status code. Header keys are
 * upper-cased on both set and get, so lookups ignore case, and setting a header is refused once
 * the fetch has run.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class HttpResponse extends PropertyStore {

	/**
	 * A zero-length array used only as the monitor that guards loaded and statusCode.
	 */
	private final Object[] headersLock = new Object[ 0 ];
	/**
	 * Stays -1 until a fetch completes.
	 */
	private int statusCode = -1;
	private final Downloader source;
	private final HttpRequest request;
	private boolean loaded = false;

	public HttpResponse( HttpRequest request,Downloader strategy ) {
		source = strategy;
		this.request = request;
	}

	public int getStatusCode() throws IOException {
		ensureLoaded();
		return statusCode;
	}

	public Enumeration keys() throws IOException {
		ensureLoaded();
		return super.keys();
	}

	public InputStream getInputStream() throws IOException {
		ensureLoaded();
		return source.openStream();
	}

	private void ensureLoaded() throws IOException {
		synchronized ( headersLock ) {
			if ( !loaded ) {
				try {
					// An IllegalArgumentException from fetch becomes an IOException; loaded stays
					// false, so a later call tries the fetch again.
					statusCode = source.fetch( request, this );
				} catch ( IllegalArgumentException e ) {
					throw new IOException( "IllegalArgumentException: " + e.getMessage() );
				}
				loaded = true;
			}
		}
	}

	public void release() {
		source.close();
	}

	public String getValue( String key ) throws IOException {
		ensureLoaded();
		// For example, "content-type" and "Content-Type" both read the key "CONTENT-TYPE".
		return super.getValue( key.toUpperCase() );
	}

	public void setValue( String key, String value ) throws IOException {
		synchronized ( headersLock ) {
			if ( loaded ) {
				throw new IOException( "Cannot set header values after request has been made" );
			}
		}
		super.setValue( key.toUpperCase(), value );
	}

}
