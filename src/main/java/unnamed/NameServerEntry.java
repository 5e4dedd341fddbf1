package unnamed;

/**
 * Parser element for NAMESERVER: the local name server at URL for a country and network.
 */
public class NameServerEntry extends ElementBuilder
{
	public NameServerEntry()
	{
		super("NAMESERVER");
		attributes.addRequired("URL");
		attributes.addRequired("COUNTRY");
		attributes.addRequired("NETWORKID");
	}

	public Content createDefault()
	{
		// The argument order is country, network id, then URL, unlike the order the attributes are
		// declared in.
		return new ServiceRequestBuilder(attributes.getValue("COUNTRY"), attributes.getValue("NETWORKID"), attributes.getValue("URL"));
	}
}
