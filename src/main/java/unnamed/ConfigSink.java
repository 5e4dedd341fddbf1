/*
 * Receives a configured text value, a pixel size and an enabled state.
 */
package unnamed;

public interface ConfigSink
{
	public void setValue(String text);
	
	public void setWidth(int pixels);
	
	public void setHeight(int pixels);
	
	public void setEnabled(boolean yes);
}
