package unnamed;

/**
 * Resolves a name to its input field, or to null when no field has that name.
 */
public interface VariableResolver {
	// looks up the input field registered under the given name
	public TextInputField resolve(String name);
}
