package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads named resources, with failures reported as ContentException.
 */
public interface ResourceLoader {

	Image loadImage(String name) throws ContentException;
	
	TextFormatter loadStylesheet(String name) throws ContentException;

    Template loadTemplate(String name) throws ContentException;

    BaseElement loadTextReference(String name) throws ContentException;
	
}
