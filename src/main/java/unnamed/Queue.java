package unnamed;

import java.util.Vector;

/**
 * The Queue class queues items of arbitrary types.
 * The class uses a Vector object as storage.
 * 
 */

public class Queue
{
	private final Vector items; 
	
	/**
	 * The constructor takes as arguments the allocation size of the
	 * items vector and the increment of the increas of the allocation.
	 * 
	 * @param capacity The size of the allocation
	 * @param increment The size of increase
	 */
	public Queue(int capacity, int increment) 
	{
		items = new Vector(capacity, increment);
	}
		
	/**
	 * Enqueue an item.
	 * 
	 * @param item The item added to the queue
	 */
	public void enqueue(Object item)
	{
		items.addElement(item);
	}
	
	/** 
	 * Dequeue an item. The method returns the item dequeued.
	 * dequeue on an empty queue is allowed, but with no effect.
	 * 
	 * @return The dequeued element
	 */
	public Object dequeue() 
	{
		// Returns null when the queue is empty, so null items cannot be told apart from an empty
		// queue.
		Object result = null;
		if (!isEmpty()) {
			result = items.firstElement();
			items.removeElementAt(0);

			// Shrinks storage once capacity exceeds twice the size, e.g. capacity 20 with 9 items
			// trims to 9.
			if (items.capacity() > 2*items.size()) 
				items.trimToSize();
		}
		
		return result;
	}
	
	/**
	 * Check if the queue is empty.
	 * 
	 * @return True if the queue is empty, false otherwise
	 */
	public boolean isEmpty() 
	{
		return items.isEmpty();
	}
}
