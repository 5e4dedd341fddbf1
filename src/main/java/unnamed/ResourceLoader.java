package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads named resources, with failures reported as CodedException2.
 */
public interface ResourceLoader {

	Image loadImage(String name) throws CodedException2;
	
	TextFormatter loadBundle(String getSTB) throws CodedException2;

    Template loadAudio(String audioId) throws CodedException2;

    BaseElement loadFont(String fontID) throws CodedException2;
	
}
