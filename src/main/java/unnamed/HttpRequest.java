package unnamed;

/**
 * Request with its headers and the bytes of its body; a request made without data shares one empty
 * array.
 */
public class HttpRequest extends PropertyStore {

	private final byte data[];
	/**
	 * Shared by every request made without a body, so callers must not write into the array
	 * getBody returns.
	 */
	public static final byte EMPTY_DATA[] = new byte[ 0 ];
	private final Address request;

	public HttpRequest( Address request ) {
		this( request, EMPTY_DATA );
	}

	public HttpRequest( Address request, byte data[] ) {
		// The body array is kept as given, not copied, so later changes by the caller show
		// through.
		this.data = data;
		this.request = request;
	}

	public String getUrl() {
		return request.build();
	}

	public byte[] getBody() {
		return data;
	}

	public HttpResponse openStream() {
		// Each call opens a new HttpResponse from the current factory's source; it fails if no
		// factory is set.
		return new HttpResponse( this, ConnectionFactory.getInstance().createSource() );
	}

}
