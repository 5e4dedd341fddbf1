/*
 * ConfigSink whose setters all do nothing, so subclasses override only the ones they need.
 */
package unnamed;

public class ConfigSinkAdapter implements ConfigSink {

	public void setValue(String value) {
	}

	public void setWidth(int width) {
	}

	public void setHeight(int height) {
	}

	public void setEnabled(boolean enabled) {
	}
	
}
