package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads named resources, with failures reported as ContentException.
 */
public interface ResourceLoader {

	Image loadImage(String name) throws ContentException;
	
	TextFormatter loadBundle(String getSTB) throws ContentException;

    Template loadAudio(String audioId) throws ContentException;

    BaseElement loadFont(String fontID) throws ContentException;
	
}
