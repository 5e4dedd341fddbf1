package unnamed;

/**
 * Registers a child under "NSRESPONSE" and builds its content from a child of the ItemQueue class; both
 * classes are cached on first use.
 */
public class NsResponseHelper extends ElementBuilder {
	public static Class nsResponseClass = null;
	public static Class kdClass = null;

	public NsResponseHelper() {
		super("HELPER FOR GNS/LNS PARSINGS");
		Class c = nsResponseClass;
		if (c == null) {
			c = nsResponseClass = NameServerElement.class;
		}
		target.register("NSRESPONSE", c, (byte) 2);
	}

	public Content construct(ElementBuilder parent) throws ConfigException {
		Class c = kdClass;
		if (c == null) {
			c = kdClass = ItemQueue.class;
		}
		return findChild(c);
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
