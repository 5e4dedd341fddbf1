/*
 * Builds a service request Address that uses this item's name as its base, with serviceid taken
 * from the given key and fixed networkid and country values.
 */
package unnamed;

public class ServiceRequestBuilder extends NamedItem {

	private final String country;

	private final String networkId;

	public ServiceRequestBuilder( String country, String networkId, String name ) {
		super( name );
		this.country = country;
		this.networkId = networkId;
	}

	public Address buildRequest( ResourceKey id ) {
		Address location = new Address( name );
		location.addParameter( "serviceid", id.getValue() );
		location.addParameter( "networkid", networkId );
		location.addParameter( "country", country );
		return location;
	}

}
