/*
 * A content exception for configuration errors, carrying a numeric code, a message and an optional
 * nested cause.
 */
package unnamed;

public class ConfigException extends ContentException {

	public ConfigException( int errorCode, String message, Throwable nested ) {
		super( errorCode, message, nested );
	}

	public ConfigException( int errorCode, String message ) {
		this( errorCode, message, null );
	}
}
