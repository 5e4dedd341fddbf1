package unnamed;

/**
 * Entry visitor.
 */
public interface EntryVisitor {

	/**
	 * @param obj
	 */
	void visit(Content obj) throws ConfigException;

}
