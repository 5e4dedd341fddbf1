/*
 * Abstract Content base holding a public, mutable name set at construction.
 */
package unnamed;

public abstract class NamedItem implements Content {

	public String name;

	public NamedItem(final String name) {
		this.name = name;
	}
	
}
