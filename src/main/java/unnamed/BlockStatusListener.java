package unnamed;

/**
 * Told the outcome of a block: the status (0 or an error code) and the sequence number of the
 * message that announced it.
 */
public interface BlockStatusListener {
	/**
	 * The sequence lets the listener tell which announced block the status belongs to.
	 */
	void onStatus(int status, int sequence);
}
