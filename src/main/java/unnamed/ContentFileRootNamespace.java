package unnamed;

/**
 * Root namespace for content files, registering the BLOCK, TEMPLATE,
 * STYLESHEET and TEXT element classes.
 */
public class ContentFileRootNamespace extends ElementBuilder {

	private final BlockInfo loader;

	/**
	 * Root namespace without a loader.
	 */
	public ContentFileRootNamespace() {
		this(null);
	}

	/**
	 * Root namespace with the given loader.
	 */
	public ContentFileRootNamespace(final BlockInfo loader) {
		super("ContentFileRootNamespace");

        this.loader = loader;

        target.register(
            "BLOCK",
            BlockFactory.class,
            (byte) 1
        );

        target.register(
            "TEMPLATE",
            TemplateFactory.class,
            (byte) 1
        );

        target.register(
            "STYLESHEET",
            StylesheetDefinition.class,
            (byte) 1
        );

        target.register(
            "TEXT",
            TextDocumentFactory.class,
            (byte) 1
        );
	}

	/**
	 * @return The loader given at construction.
	 */
	public BlockInfo getLoader() {
		return loader;
	}

	/**
	 * @return the only child, or null if there is not exactly one
	 */
	public Content createDefault() {
		Content obj = null;
		// A default exists only when there is exactly one child; zero or several children give
		// null.
		if (childCount() == 1) {
			// if there's just one section, return it as the default
			obj = getChild(0);
		}

		return obj;
	}

	/** Localized version of Class#forName(String n) */
	public static Class classForName(final String n) {
		try {
			return Class.forName(n);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an Error, so the constructor fails instead of registering a
			// null class.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
