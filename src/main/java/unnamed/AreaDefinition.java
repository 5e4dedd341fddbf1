/*
 * Builds AREA content. After the LAYOUT and REGION children are parsed, createDefault sorts every
 * NamedIndex child into two name-keyed tables and wraps both in a ResourceMap.
 */
package unnamed;

import java.util.Hashtable;

public class AreaDefinition extends ElementBuilder {

	public AreaDefinition() {
		super( "AREA" );
		target.register( "LAYOUT", LayoutParser.class, (byte) 0 );
		target.register( "REGION", RegionTag.class, (byte) 0 );
	}

	public Content createDefault() {
		final Hashtable images = new Hashtable();
		final Hashtable handlers = new Hashtable();
		collectChildren( new ElementHandler() {
			public void handle( Content item ) {
				String name = ( (NamedIndex)item ).getName();
				// LabeledValue children go into the images table and every other NamedIndex into
				// handlers; a repeated name replaces the earlier entry.
				if ( item instanceof LabeledValue ) {
					images.put( name, item );
				} else {
					handlers.put( name, item );
				}
			}
		}, NamedIndex.class );
		return new ResourceMap( images, handlers );
	}

	public static Class classFor( String s ) {
		try {
			return Class.forName( s );
		} catch ( ClassNotFoundException e1 ) {
			throw new NoClassDefFoundError( e1.getMessage() );
		}
	}

}
