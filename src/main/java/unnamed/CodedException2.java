package unnamed;

/**
 * A checked exception with a numeric error code, which is sent back to the server.
 */
public class CodedException2 extends Exception {

	private final int code;

	public CodedException2(int code, String message) {
		this(code, message, null);
	}

	/**
	 * CLDC keeps no cause with an exception; the cause is accepted for the callers' sake.
	 */
	public CodedException2(int code, String message, Throwable cause) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
