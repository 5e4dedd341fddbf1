/*
 * Parses an NSRESPONSE element whose NAMESERVERS and RADIOSERVERS children are both built by
 * ServerListElement. It returns the child built as an ItemQueue.
 */
package unnamed;

public class NameServerElement extends ElementBuilder
{
	public NameServerElement()
	{
		super("NSRESPONSE");
		target.register("NAMESERVERS", ServerListElement.class, (byte)1);
		target.register("RADIOSERVERS", ServerListElement.class, (byte)1);
	}
	
	/**
	 * Returns the server list, the child built as an ItemQueue.
	 */
	public Content createDefault() throws ConfigException
	{
		return findChild(ItemQueue.class);
	}
	
	/**
	 * Reports a missing class as an unchecked error.
	 */
	public static Class loadClass(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
