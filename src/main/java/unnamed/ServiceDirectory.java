package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Service Directory.
 *
 * Returns an empty result when the lookup succeeded but stored
 * nothing. Results are cached per network.
 */
public final class ServiceDirectory {

	private final ConfigReader properties;
  private final Hashtable cache;

	private static final ItemQueue EMPTY = new ItemQueue(new ServiceRequestBuilder[0]);

	/**
	 * Create a new service directory.
	 */
	public ServiceDirectory(final ConfigReader properties) {
		this.properties = properties;
    this.cache = new Hashtable();
	}

  /**
   * Get the services associated with a network. This will either
   * use the cache, or fetch the items from the network.
   *
   * @param networkId id of network
   */
  public ItemQueue getServices(String networkId) {
    ItemQueue rv = null;

    // containsKey is used instead of a null check because a stored null marks an already fetched
    // network.
    if(cache.containsKey(networkId)) {
      rv = (ItemQueue) cache.get(networkId);

    } else {
      boolean ok = fetchServices(networkId);

      // The fetch may or may not have stored a queue, so the cache is checked again here.
      if (cache.containsKey(networkId)) { // yes, check again
        // located in the cache, return
        rv = (ItemQueue) cache.get(networkId);

      } else if (ok) { // fetched, but nothing stored
        // A successful fetch without a cached queue yields the shared EMPTY queue; null means the
        // fetch failed.
        rv = EMPTY;

      } else {
        rv = null;
      }
    }

    return rv;
  }

  /**
   * Fetch the services of a network.
   * @return whether the services could be fetched or not
   */
  private boolean fetchServices(String networkId) {
    final String language = properties.getLanguage();
    final String nsAddress = properties.getString("servicediscovery_gns");

    if (nsAddress == null) {
      // A missing address is a configuration error and is thrown, unlike network failures, which
      // return false.
      throw new IllegalStateException("The GNS address must not be null !");
    }

    Address gnsAddress = new Address(nsAddress);

    // The first three characters are used as the country, so shorter ids are rejected before the
    // request is built.
    if (networkId == null || networkId.length() < 3) {
      // illegal network id
      return false;
    }

    gnsAddress.addParameter("networkid", networkId);
    gnsAddress.addParameter("country", networkId.substring(0, 3));

    HttpResponse hrp = null;

    try {
      HttpRequest connection = new HttpRequest(gnsAddress);

      if (language != null) {
        connection.setValue("Accept-Language", language);
      }

      hrp = connection.openStream();
      XmlDocumentParser parser = new XmlDocumentParser();
      InputStream s = hrp.getInputStream();
      try {
        ItemQueue services = (ItemQueue) parser.parse(
            s,
            new NsResponseHelper(),
            null
        );

        // Stored only after a full parse; a parse or I/O failure leaves no entry, so the next call
        // retries.
        cache.put(networkId, services);

      } finally {
        s.close();
      }

    } catch (ConfigException xe) {
      return false;

    } catch (IOException ioe) {
      return false;

    } finally {
      if (hrp != null) {
        // The response is released on every path, including the early false returns.
        hrp.release();
      }
    }

    return true;
  }
}
