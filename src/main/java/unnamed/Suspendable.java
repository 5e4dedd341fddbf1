/*
 * Contract for parts that can be activated, deactivated and suspended.
 */
package unnamed;

public interface Suspendable
{
	void activate();
	
	void setSuspended(boolean suspended);

	void deactivate();
}
