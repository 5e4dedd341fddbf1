/*
 * Host services: dismissing the app, platform URL requests, opening typed links, showing a
 * Displayable, posting Runnables and reading screen configuration.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;

public interface Platform {

	void dismiss();

	boolean platformRequest(String midletUrl)
			throws ConnectionNotFoundException;

	boolean openLink(String linkStr, String contentType) throws IOException;

	void show(Displayable canvas);

	void post(Runnable run);

	ConfigReader getScreen();

}
