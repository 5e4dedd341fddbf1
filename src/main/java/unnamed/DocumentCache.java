package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class for fetching items from the services given to the request.
 */
public class DocumentCache {

    /**
     * Constructs an items cache
     *
     * @param config settings used in fetching.
     */
    public DocumentCache(ConfigReader config) {
        this.config = config;
        loader = new ServiceDirectory(config);
        cache = new Hashtable();
    }

    /**
     * Queries the cache to see if it contains any items with the given key. If not, it fetches the items from all the service URL handlers of
     * this request.
     *
     * @param id String id of the items to fetch
     * @param name String type of the service handler to search from the request.
     * @return <code>ItemQueue</code> object containing all the items for the given handler, or <code>null</code> if none could be
     *         fetched or an argument is <code>null</code>.
     */
    public ItemQueue getDocument(String id, String name) {
        ResourceKey descriptor = new ResourceKey(id);

        return resolveDocument(descriptor, name);
    }

    /**
     * Queries the cache to see if it contains any items with the given key. If not, it fetches the items from all the service URL handlers of
     * this request.
     *
     * @param info ResourceKey the item description to search from cache. If the item is not found, it is used when trying to fetch from all
     *            services.
     * @param handlerType String the service type of the service handler to search from the request.
     * @return ItemQueue object containing all the items for the given handler
     */
    public ItemQueue resolveDocument(ResourceKey info, String handlerType) {
        // Either argument being null returns null without touching the cache.
        if (info == null || handlerType == null) {
            return null;
        }

        // A cached result is returned without contacting any service, even if it was empty.
        if (cache.containsKey(info.getValue())) {
            return (ItemQueue) cache.get(info.getValue());
        }

        ItemQueue urls = loader.getServices(handlerType);

        if (urls == null) {
            return null;
        }

        boolean success = false;
        Vector failed = new Vector();
        // Every service is tried; each successful fetch overwrites the cache entry, so the last
        // one wins.
        for (Enumeration enumeration = urls.elements(); enumeration.hasMoreElements();)
        {
            ServiceRequestBuilder handler = (ServiceRequestBuilder) enumeration.nextElement();

            if (fetchInto(handler, info)) {
                success = true;
            } else {
                // A failing service is removed from the shared list after the loop.
                failed.addElement(handler);
            }
        }
        for (Enumeration enumeration = failed.elements(); enumeration.hasMoreElements();) {
            urls.remove((NamedItem) enumeration.nextElement());
        }

        if (cache.containsKey(info.getValue()) && success) {
            return (ItemQueue) cache.get(info.getValue());
        } else if (success) {
            // Services answered but stored nothing under this key, so an empty queue is returned
            // rather than null.
            return new ItemQueue(new NamedItem[0]);
        } else {
            return null;
        }
    }

    /**
     * Fetches from the service and plugs the received information into the cache.
     *
     * @param service service to fetch from.
     * @param element key of the cached items.
     * @return <code>true</code> if data were received successfully, false otherwise.
     */
    private boolean fetchInto(ServiceRequestBuilder service, final ResourceKey element) {
        String langStr = config.getLanguage();
        Address address = service.buildRequest(element);
        HttpResponse response = null;
        XmlDocumentParser parser = new XmlDocumentParser();

        try {
            HttpRequest request = new HttpRequest(address);

            // The configured name, when present, is sent as the Accept-Language header.
            if (langStr != null) {
                request.setValue("Accept-Language", langStr);
            }

            response = request.openStream();
            ItemQueue result = (ItemQueue) parser.parse(response.getInputStream(),
                new NsResponseHelper(), new EntryVisitor() {

                    public void visit(Content e) {
                        // Each parsed stored item is titled with the lookup key.
                        if (e instanceof StoredItem) {
                            ((StoredItem) e).setTitle(element.getValue());
                        }
                    }

                });

            cache.put(element.getValue(), result);
        } catch (ConfigException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (response != null) {
                response.release();
            }
        }

        return true;
    }

    /* Fetched items by key. */
    private final Hashtable cache;
    private final ServiceDirectory loader;
    private final ConfigReader config;
}
