package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads named resources, with failures reported as CodedException2.
 */
public interface ResourceLoader {

	Image loadImage(String name) throws CodedException2;
	
	TextFormatter loadStylesheet(String name) throws CodedException2;

    Template loadTemplate(String name) throws CodedException2;

    BaseElement loadTextReference(String name) throws CodedException2;
	
}
