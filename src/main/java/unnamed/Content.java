package unnamed;

/**
 * Marks what a document element builds: the objects a parsed document is made of.
 */
public interface Content {
}
