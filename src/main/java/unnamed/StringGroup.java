/*
 * Groups strings under an integer id, starting with one value; add appends more in order.
 */
package unnamed;

import java.util.Vector;

public class StringGroup
{
	private final Vector values = new Vector();
	private final int id;
	
	public StringGroup(int id, String value)
	{
		this.id = id;
		values.addElement(value);
	}
	
	public void add(String value)
	{
		values.addElement(value);
	}
	
	public int getId() { return id; }
}
