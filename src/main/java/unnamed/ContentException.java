package unnamed;

/**
 * A checked exception with a numeric error code, which is sent back to the server.
 */
public class ContentException extends Exception {

	private final int code;

	/**
	 * Same as the three-argument form with no cause.
	 */
	public ContentException(int code, String message) {
		this(code, message, null);
	}

	/**
	 * CLDC keeps no cause with an exception; the cause is accepted for the callers' sake.
	 */
	public ContentException(int code, String message, Throwable cause) {
		super(message);
		this.code = code;
	}

	/**
	 * The code, not the message, is what reaches the server.
	 */
	public int getCode() {
		return code;
	}
}
