package unnamed;

/**
 * Told that a step or a command is done, so what waits on it goes on.
 */
public interface Callback {
	/**
	 * The busy note's callback, for one, hides that note when called.
	 */
	void proceed();
}
