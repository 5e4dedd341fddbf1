/*
 * A process-wide factory for data channels and downloaders. setInstance must run before
 * getInstance, which otherwise throws IllegalStateException, and a later setInstance replaces the
 * earlier instance.
 */
package unnamed;

public abstract class ConnectionFactory {

	private static ConnectionFactory instance;

	public static void setInstance( ConnectionFactory factory ) {
		instance = factory;
	}

	public abstract DataChannel createConnection( Address old );

	public abstract Downloader createSource();

	public static ConnectionFactory getInstance() {
		if ( instance == null ) {
			throw new IllegalStateException( "ConnectionFactory instance has not been set" );
		}
		return instance;
	}

}
