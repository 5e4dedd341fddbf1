/*
 * Contract for a mutable collection of DataSource items, with a shared empty array EMPTY.
 */
package unnamed;

public interface ItemCollection
{
	public static final DataSource[] EMPTY = new DataSource[0];
	
	boolean contains(DataSource ds);
	DataSource[] toArray();
	void add(DataSource ds);
	int size();
	boolean remove(DataSource ds);
	void clear();
}
