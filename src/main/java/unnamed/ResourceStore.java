/*
 * Groups resource references into four tables keyed by file extension (.png, .vste, .vsss, .vstx),
 * each mapping a resource name to a ListenerQueue. add files an item under its extension and lets
 * that queue resolve or queue the Dispatcher. flush later resolves every queue through a
 * ResourceLoader in a fixed order and then empties the tables.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class ResourceStore {

	private final Hashtable templates = new Hashtable();

	private final Hashtable pngImages = new Hashtable();

	private final Hashtable stylesheets = new Hashtable();

	private final Hashtable textResources = new Hashtable();

	/**
	 * Maps each extension, including its dot, to its name-keyed table; count adds up the sizes of
	 * these tables.
	 */
	private final Hashtable typeTables = new Hashtable();

	public ResourceStore() {
		typeTables.put( ".png", pngImages );
		typeTables.put( ".vste", templates );
		typeTables.put( ".vsss", stylesheets );
		typeTables.put( ".vstx", textResources );
	}

	public int count() {
		int count = 0;
		for ( Enumeration e = typeTables.elements(); e.hasMoreElements(); ) {
			Hashtable htType = (Hashtable)e.nextElement();
			count+= htType.size();
		}
		return count;
	}

	private ListenerQueue getOrCreate( String name, Hashtable typeTable, NamedValues item ) {
		ListenerQueue dv;
		// The first item for a name creates its queue; later items with that name reuse it, so
		// their dispatchers join the existing queue.
		if ( typeTable.containsKey( name ) ) {
			dv = (ListenerQueue)typeTable.get( name );
		} else {
			dv = new ListenerQueue( item );
			typeTable.put( name, dv );
		}
		return dv;
	}


	public void add( NamedValues item, Dispatcher queue ) throws ContentException {
		Hashtable typeTable = tableFor( item.getName() );
		ListenerQueue dv = getOrCreate( item.getName(), typeTable, item );
		dv.resolveOrQueue( queue );
	}

	private Hashtable tableFor( String name ) throws ContentException {
		// The name is lower-cased first, so "logo.PNG" gives ".png"; the last dot is used, so
		// "a.tar.png" also gives ".png".
		String refType = extensionOf( name.toLowerCase() );
		Hashtable type = (Hashtable)typeTables.get( refType );
		// A name with no dot gives "", which no table holds, so it throws code 5 like any unknown
		// extension.
		if ( type == null ) {
			throw new ContentException( 5,
									   " did not recognize filetype for:  " + name );
		}
		return type;
	}

	private String extensionOf( String lowerCase ) {
		String refType;
		if ( lowerCase.lastIndexOf( '.' ) >= 0 ) {
			refType = lowerCase.substring( lowerCase.lastIndexOf( '.' ) );
		} else {
			refType = "";
		}
		return refType;
	}

	public Enumeration getReferences( String type ) throws ContentException {
		// The type must include its dot and already be lower case, for example ".png", because no
		// lower-casing happens here.
		Hashtable htType = (Hashtable)typeTables.get( type );
		if ( htType != null ) {
			return htType.elements();
		} else {
			throw new ContentException( 5,
									   "Trying to fetch reference type, that is not known: "
									   + type );
		}
	}

	public void clear() {
		// Only the four type tables are emptied; typeTables keeps its extension mappings.
		templates.clear();
		pngImages.clear();
		stylesheets.clear();
		textResources.clear();
	}


	/**
	 * Resolves the tables in a fixed order (images, text references, stylesheets, templates) and
	 * then empties all of them.
	 */
	public void flush( ResourceLoader loader ) throws ContentException {
		flushTable( (Hashtable)typeTables.get( ".png" ), loader );
		flushTable( (Hashtable)typeTables.get( ".vstx" ), loader );
		flushTable( (Hashtable)typeTables.get( ".vsss" ), loader );
		flushTable( (Hashtable)typeTables.get( ".vste" ), loader );
		// The tables are cleared only after every queue has resolved; an exception from a resolve
		// skips the clear and leaves all entries in place.
		clear();
	}

	private void flushTable( Hashtable items, ResourceLoader loader ) throws ContentException {
		for ( Enumeration en = items.keys(); en.hasMoreElements(); ) {
			String urlKey = (String)en.nextElement();
			ListenerQueue listenerQueue = (ListenerQueue)items.get( urlKey );
			listenerQueue.resolve( loader );
		}
	}


}
