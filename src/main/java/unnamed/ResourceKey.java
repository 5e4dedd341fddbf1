package unnamed;

/**
 * A full resource key used to appeal to ResourceManager.
 */
public class ResourceKey {
	
	/** What is our intended usage area? */
	public String namespace;
	
	/** Version of resource. */
	public String version;
    
	/** Locale string. */
	public String locale;
	
    /** Trivial value. */
	public String value;
	
    /**
     * Very simple constructor, no namespace, version etc to check.
     * 
     * @param value Identifier string!
     */
	public ResourceKey(String value) {
		// The missing parts become empty strings, not null.
		this(null, null, null, value);
    }
	
    /**
     * All-purpose constructor.
     * 
     * @param namespace
     * @param version
     * @param locale
     * @param value
     */
	public ResourceKey(String namespace, String version, String locale, String value) {
        setNamespace(namespace);
        setVersion(version);
        setLocale(locale);
        setValue(value);
	}

    public String getValue() {
        return value;
    }

    /**
     * Set, storing null as an empty string.
     * 
     * @param namespace
     */
    public final void setNamespace(final String namespace) {
    	// Storing "" for null lets readers use the fields without null checks. The setters are
    	// final, so the constructor cannot reach a subclass override.
    	this.namespace = namespace != null ? namespace : "";
    }

    /**
     * Set, storing null as an empty string.
     * 
     * @param version
     */
    public final void setVersion(final String version) {
    	this.version = version != null ? version : "";
    }

    /**
     * Set, storing null as an empty string.
     * 
     * @param locale
     */
    public final void setLocale(final String locale) {
    	this.locale = locale != null ? locale : "";
    }

    /**
     * Set, storing null as an empty string.
     * 
     * @param value
     */
    public final void setValue(final String value) {
    	this.value = value != null ? value : "";
    }
}
