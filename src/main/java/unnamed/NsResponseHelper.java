package unnamed;

/**
 * Registers a child under "NSRESPONSE" and builds its content from a child of the ItemQueue class.
 */
public class NsResponseHelper extends ElementBuilder {
	public NsResponseHelper() {
		super("HELPER FOR GNS/LNS PARSINGS");
		target.register("NSRESPONSE", NameServerElement.class, (byte) 2);
	}

	public Content construct(ElementBuilder parent) throws ConfigException {
		return findChild(ItemQueue.class);
	}

	/**
	 * Turns a missing class into an error, so a bad name fails at the first lookup and not later
	 * as a null.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
