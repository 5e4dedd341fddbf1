package unnamed;

/**
 * An exception that carries a numeric code along with its message.
 */
public class CodedException extends ContentException {

    /**
     * Delegates with a null cause, so this form carries only the code and the message.
     */
    public CodedException(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, null);
    }

    public CodedException(int errorCode, String errorMessage, Throwable cause) {
        super(errorCode, errorMessage, cause);
    }

}
