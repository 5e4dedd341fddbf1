package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Static helper that loads images bundled as resources.
 */
public class ImageLoader {

	private ImageLoader() {
		// disable instantiation
	}

	public static Image loadImage( String resourceName ) {
		Image fromJar = null;
		InputStream in = null;
		try {
			// The class used to find resources is looked up on first use and kept in
			// resourceClass.
			fromJar = Image.createImage( in = ( resourceClass == null ? ( resourceClass = ImageLoader.class ) : resourceClass )
					.getResourceAsStream( resourceName ) );
		} catch ( IOException e ) {
			// we obviously didn't find an image
		} finally {
			try {
				if ( in != null ) in.close();
			} catch ( IOException e ) {
			}
		}
		// Returns null when createImage throws IOException.
		return fromJar;
	}

	public static Class resourceClass;

	public static Class classFor( String s ) {
		try {
			return Class.forName( s );
		} catch ( ClassNotFoundException e1 ) {
			throw new NoClassDefFoundError( e1.getMessage() );
		}
	}

}
