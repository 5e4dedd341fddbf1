package unnamed;

/**
 * Parser element for NAMESERVERS and RADIOSERVERS: the listed servers, in document order, as an
 * ItemQueue.
 */
public class ServerListElement extends ElementBuilder
{
	public ServerListElement()
	{
		super("NAMESERVERS");
		target.register("NAMESERVER", NameServerEntry.class, (byte)0);
		target.register("RADIOSERVER", RadioServerEntry.class, (byte)0);
	}

	public Content createDefault()
	{
		BaseCollector servers = new BaseCollector();
		// Only NamedItem children are kept. An empty list gives an ItemQueue over a zero-length
		// array.
		collectChildren(servers, NamedItem.class);
		NamedItem[] items = new NamedItem[servers.size()];
		servers.copyTo(items);
		return new ItemQueue(items);
	}
}
