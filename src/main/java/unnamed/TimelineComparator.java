/*
 * Orders timelines by getValue in ascending order, so 3 against 7 gives -4; any other object type
 * throws ClassCastException.
 */
package unnamed;

public class TimelineComparator implements ObjectComparator
{

	TimelineComparator()
	{
	}

	public int compare(Object o1, Object o2) 
	{
		if (o1 instanceof ByteValueWidget && o2 instanceof ByteValueWidget)
		{
			return ((ByteValueWidget)o1).getValue() - ((ByteValueWidget)o2).getValue();
		}
		else
		{
			throw new ClassCastException("Either " + o1 + " or " + o2 + " is not of type Timeline");
		}
	}
}
