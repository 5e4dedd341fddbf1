/*
 * Loads an image from the application's resources and returns null when reading fails with an
 * IOException; the stream is closed in either case.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class ImageLoader {

	private ImageLoader() {
		// disable instantiation
	}

	public static Image loadImage( String resourceName ) {
		Image fromJar = null;
		InputStream in = null;
		try {
			// The stream is assigned inside the call, so the finally block can close it.
			fromJar = Image.createImage( in = ImageLoader.class.getResourceAsStream( resourceName ) );
		} catch ( IOException e ) {
			// we obviously didn't find an image
		} finally {
			try {
				if ( in != null ) in.close();
			} catch ( IOException e ) {
			}
		}
		return fromJar;
	}

}
