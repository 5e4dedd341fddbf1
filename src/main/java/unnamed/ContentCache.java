package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Stores Images, Stylesheets and Templates in a LRU cache. The cache holds references to following resources:
 * <ul>
 * <li>XML document specific data such as stylesheets, templates for qualified items</li>
 * <li>Images used by the XML document.</li>
 * </ul>
 */
public class ContentCache implements ResourceLoader, EvictionListener, EntryVisitor {

    /**
     * Constructs a cache which obtains data by calling the <code>ContentFetcher</code>.
     *
     * @param loader Object being responsible for fetching resources.
     * @param reference resolver of resource addresses
     */
    public ContentCache(ContentFetcher loader, TerminalInfo reference, ConfigReader config, IntListener appCore) {
        closed = false;
        // Default is 200 references; the limit is shared between locked entries and references of
        // new content.
        referenceLimit = config.getInt("content_cache_general_block_reference_count", 200);
        this.loader = loader;
        // Registers this cache as the eviction listener of the fetcher's store.
        loader.setEvictionListener(this);
        this.updater = new ScrollController(config);
        this.handler = appCore;
        this.uriResolver = reference;
        // The LRU starts at 10 entries and grows to the configured size, 20 by default; this cache
        // is passed as its eviction listener and vetoes eviction of locked entries.
        lruCache = new LruCache(10, config
            .getInt("content_cache_general_reference_lru_size", 20), this);
        lruCache.register();
        referenceList = new Vector(0, 2);
        references = new ResourceStore();
    }

    /**
     * Loads image.
     *
     * @return Image from the cache, or loaded from storage.
     * @throws ContentException with one of the error catalogue codes if the image can't be loaded.
     */
    public Image loadImage(String s) throws ContentException {
        // A cache hit returns without touching storage; the stream is only opened on a miss.
        Image image = (Image) lruCache.get(s);

        if (image != null) {
            return image;
        }

        java.io.InputStream inputstream = null;

        try {
            Address descriptor = uriResolver.resolveUrl(s);
            // The fetched data may only be one of the image MIME types.
            descriptor.setAllowed(ImageElement.IMAGE_MIME_TYPES);

            // Fetch mode 0 is used for on-demand loads, while prefetching uses 2.
            inputstream = loader.fetch(descriptor, 0, uriResolver.getStoredValue());
            image = Image.createImage(inputstream);
            lruCache.put(s, image);
        } catch (IOException ex) {
            // The stored copy is evicted on failure so the next attempt fetches it again instead
            // of reusing bad data.
            loader.evictQuietly(uriResolver.resolveUrl(s));
            throw new CodedException(5, (new StringBuffer()).append("Error constructing image ")
                .append(uriResolver.resolveUrl(s)).toString(), ex);
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException _ex) { }
            }
        }

        return image;
    }

    /**
     * Loads stylesheet.
     *
     * @return TextFormatter from the cache, or loaded from storage.
     * @throws ContentException with one of the error catalogue codes if the uri does not refer to a stylesheet.
     */
    public TextFormatter loadStylesheet(String s) throws ContentException {
        // load may return any parsed type; the caller checks it and evicts the stored copy on a
        // mismatch.
        Object obj = load(s);

        if (obj instanceof TextFormatter) {
            return (TextFormatter) obj;
        } else {
            loader.evictQuietly(uriResolver.resolveUrl(s));
            throw new ContentException(97, (new StringBuffer()).append("uri '").append(s).append(
                "' did not refer to stylesheet").toString());
        }
    }

    /**
     * Loads template.
     *
     * @return Template from the cache, or loaded from storage.
     * @throws ContentException with one of the error catalogue codes if the uri does not refer to a template.
     */
    public Template loadTemplate(String s) throws ContentException {
        Object obj = load(s);

        if (obj instanceof Template) {
            return (Template) obj;
        } else {
            loader.evictQuietly(uriResolver.resolveUrl(s));
            throw new ContentException(97, (new StringBuffer()).append("uri '").append(s).append(
                "' did not refer to template").toString());
        }
    }

    /**
     * Loads textreference.
     *
     * @return BaseElement from the cache, or loaded from storage.
     * @throws ContentException with one of the error catalogue codes if the uri does not refer to a textreference.
     */
    public BaseElement loadTextReference(String s) throws ContentException {
        Object obj = load(s);

        // The null check is redundant with instanceof but harmless.
        if (obj != null && obj instanceof BaseElement) {
            return (BaseElement) obj;
        } else {
            loader.evictQuietly(uriResolver.resolveUrl(s));
            throw new ContentException(97, (new StringBuffer()).append("uri '").append(s).append(
                "' did not refer to textreference").toString());
        }
    }

    /**
     * Provides control over apply/reject actions.
     *
     * @return <code>true</code> if the item is not locked, <code>false</code> otherwise.
     */
    public boolean canEvict(Object key, Object value) {
        // The parsed-object cache asks with the relative name, the file cache with the full URL.
        synchronized (referenceList) {
            for (int i = 0; i < referenceList.size(); i++) {
                String uri = (String) referenceList.elementAt(i);
                if (uri.equals(key) || uriResolver.resolveUrl(uri).build().equals(key)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void onEvicted(Object key, Object value) {
    }

    /**
     * Search for the given entry from LRU cache.
     *
     * @param entry entry to look up
     * @param time if true, the access time of a found entry is updated
     * @return true, if entry was found from LRU cache
     */
    private boolean containsEntry(Object entry, boolean time) {
        // Touching a found entry refreshes its recency so that prefetching does not let it age
        // out.
        boolean relevant = lruCache.containsKey(entry);

        if (relevant && time) {
            lruCache.touch(entry);
        }

        return relevant;
    }

    /**
     * Prefetches images.
     *
     * @param lock boolean indicating if the image should be locked in the cache.
     * @throws ContentException if the image can not be loaded
     */
    private void preloadImages(boolean lock) throws ConfigException, ContentException {
        Enumeration enumeration = references.getReferences(".png");

        // Checks closed before each entry so close() stops a running prefetch between items.
        while (enumeration.hasMoreElements() && !closed) {
            ListenerQueue storage = (ListenerQueue) enumeration.nextElement();
            String uri = storage.getDescriptor().getName();

            // Locking happens before the cache check, so entries already cached are protected too.
            if (lock) {
                // referenceList is also read by canEvict from the cache, so every change is made
                // under its monitor.
                synchronized (referenceList) {
                    referenceList.addElement(uri);
                }
            }

            boolean cached = containsEntry(uri, true);

            if (!cached) {
                java.io.InputStream inputstream = null;

                try {
                    Address descriptor = uriResolver.resolveUrl(uri);
                    descriptor.setAllowed(storage.getDescriptor().getValues());

                    // Fetch mode 2 is used for prefetching.
                    inputstream = loader.fetch(descriptor, 2, uriResolver.getStoredValue());

                    Image image = Image.createImage(inputstream);
                    lruCache.put(uri, image);
                } catch (IOException ex) {
                    loader.evictQuietly(uriResolver.resolveUrl(uri));
                    throw new ContentException(5, (new StringBuffer()).append(
                        "Error reading/creating image: ").append(uriResolver.resolveUrl(uri)).toString(), ex);
                } finally {
                    if (inputstream != null) {
                        try {
                            inputstream.close();
                        } catch (IOException _ex) { }
                    }
                }
            }
        }
    }

    /**
     * Prefetches resources according to given suffix.
     *
     * @param key suffix of the resources
     * @param lock boolean indicating if the resource should be locked in the cache.
     * @throws ContentException if the resource can not be loaded
     */
    private void preloadResources(String key, boolean lock) throws ConfigException, ContentException {
        Enumeration enumeration = references.getReferences(key);

        while (enumeration.hasMoreElements() && !closed) {
            ListenerQueue ref = (ListenerQueue) enumeration.nextElement();
            String uri = ref.getDescriptor().getName();

            if (lock) {
                synchronized (referenceList) {
                    referenceList.addElement(uri);
                }
            }

            boolean cached = containsEntry(uri, true);

            if (!cached) {
                java.io.InputStream inputstream = null;

                try {
                    Address descriptor = uriResolver.resolveUrl(uri);
                    descriptor.setAllowed(ref.getDescriptor().getValues());

                    inputstream = loader.fetch(descriptor, 2, uriResolver.getStoredValue());

                    XmlDocumentParser parser = new XmlDocumentParser();
                    // This cache is the parse visitor, so every parsed element passes through
                    // visit and registers its references.
                    Object entry = parser.parse(inputstream, new ContentFileRootNamespace(), this);
                    lruCache.put(uri, entry);
                } catch (IOException ex) {
                    loader.evictQuietly(uriResolver.resolveUrl(uri));
                    throw new ContentException(5, (new StringBuffer()).append("Error reading uri ")
                        .append(uri).toString(), ex);
                } finally {
                    try {
                        if (inputstream != null) {
                            inputstream.close();
                        }
                    } catch (IOException _ex) { }
                }
            }
        }
    }

    /**
     * Prefetches the stylesheets, templates, text references and images referenced by the content. If <code>flag</code> is set, the
     * prefetched entries are locked in the cache.
     *
     * @exception CodedException if the content has too many references.
     */
    public void prepare(boolean flag) throws ConfigException, CodedException, ContentException {
        // Rejects content whose references would not fit next to the currently locked ones, e.g.
        // 150 references with limit 200 and 60 locked fails since 150 > 140.
        if (references.count() > referenceLimit - referenceList.size()) {
            throw new CodedException(105, (new StringBuffer()).append(
                "Too many references in Content: ").append(references.count()).append(">").append(
                referenceLimit).append("-").append(referenceList.size()).toString());
        }

        // A locking prefetch first drops the previous locks, so only this content's resources stay
        // pinned.
        if (flag) {
            synchronized (referenceList) {
                referenceList.removeAllElements();
                referenceList.trimToSize();
            }
        }

        // Stylesheets, templates and text references are parsed before images are loaded; the
        // first failure aborts the rest with an exception.
        preloadResources(".vsss", flag);
        preloadResources(".vste", flag);
        preloadResources(".vstx", flag);
        preloadImages(flag);

        // Pending references are flushed only when the prefetch was not stopped by close().
        if (!closed) {
            references.flush(this);
        }
    }

    /**
     * Clears all references.
     */
    public void clearReferences() {
        references.clear();
    }

    /**
     * Registers the references of a parsed element and wires up slides.
     */
    public void visit(Content content) throws ConfigException {
        // Each child of a dispatcher is recorded in the reference store so prepare can prefetch it
        // later.
        if (content instanceof Dispatcher) {
            Dispatcher bag = (Dispatcher) content;
            NamedValues parameters[] = bag.getChildren();

            for (int i = 0; i < parameters.length; i++) {
                NamedValues parameter = parameters[i];

                try {
                    references.add(parameter, bag);
                } catch (ContentException gmexception) {
                    // Rewraps the failure as a ConfigException while keeping the original error
                    // code.
                    throw new ConfigException(gmexception.getCode(),
                        "Construction failed due to exception in ContentReferences ", gmexception);
                }
            }
        }

        // Slides are wired to the shared focus controller and navigation listener as they are
        // parsed.
        if (content instanceof Slide) {
            ((Slide) content).setFocusRegistry(updater);
            ((Slide) content).setNavigationListener(handler);
        }
    }

    /**
     * Loads any item - Stylesheet or Template.
     *
     * @return item from the cache, or parsed from storage.
     * @throws ContentException with one of the error catalogue codes if element can't be loaded.
     */
    private Object load(String s) throws ContentException {
        java.io.InputStream inputstream = null;
        Address descriptor = uriResolver.resolveUrl(s);
        Object obj = null;

        try {
            // Only a cached entry or an item the fetcher already holds can be loaded; an unknown
            // uri fails with code 100 instead of being fetched.
            if (lruCache.containsKey(s)) {
                obj = lruCache.get(s);
            } else if (!loader.isCached(descriptor)) {
                throw new ContentException(100, (new StringBuffer()).append("item '").append(s)
                    .append("' does not exist").toString());
            } else {
                inputstream = loader.fetch(descriptor, 0, uriResolver.getStoredValue());

                XmlDocumentParser parser = new XmlDocumentParser();
                obj = parser.parse(inputstream, new ContentFileRootNamespace(), this);
            }
        } catch (ConfigException ex) {
            loader.evictQuietly(descriptor);
            throw ex;
        } catch (IOException ex) {
            loader.evictQuietly(descriptor);
            throw new ConfigException(5, (new StringBuffer()).append("Error when parsing ").append(s)
                .toString(), ex);
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException _ex) { }
            }
        }

        return obj;
    }

    /**
     * Stops prefetching and clears the references.
     */
    public void close() {
        // Set first so a prefetch running on another thread stops at its next item.
        closed = true;
        referenceList.removeAllElements();
        clearReferences();
    }

    private volatile boolean closed;
    private final LruCache lruCache;
    private final ContentFetcher loader;
    private final TerminalInfo uriResolver;
    private final ResourceStore references;
    private final Vector referenceList;
    private final ScrollController updater;
    private final IntListener handler;
    private final int referenceLimit;
}
