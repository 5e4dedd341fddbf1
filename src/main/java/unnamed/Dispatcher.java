/*
 * Dispatches a named item through a loader; exposes child NamedValues.
 */
package unnamed;

public interface Dispatcher {
  public void dispatch(String name, ResourceLoader loader)
      throws ContentException;

	public NamedValues[] getChildren();
}
