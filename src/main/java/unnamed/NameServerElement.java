package unnamed;

/**
 * Parser element for NSRESPONSE. Both server-list tags are handled by the same factory class.
 */
public class NameServerElement extends ElementBuilder
{
	public static Class	nameServerClass,
	radioServerClass;

	public NameServerElement()
	{
		super("NSRESPONSE");
		Class var = nameServerClass;
		if (var == null) {
			var = ServerListElement.class;
			nameServerClass = var;
		}
		target.register("NAMESERVERS", var, (byte)1);
		target.register("RADIOSERVERS", var, (byte)1);
	}
	
	/**
	 * Returns the child created from the radio server class.
	 */
	public Content createDefault() throws ConfigException
	{
		Class var = radioServerClass;
		if (var == null) {
			var = ItemQueue.class;
			radioServerClass = var;
		}
		return findChild(var);
	}
	
	public static Class loadClass(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
