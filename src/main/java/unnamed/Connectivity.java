package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The radio servers to try for the current station, looked up through the name servers and tried
 * first to last, and whether a session with one of them has worked.
 */
public class Connectivity {
    private final DocumentCache documents;
    private final Vector servers = new Vector();
    private boolean ready;
    private boolean connected;

    public Connectivity(ConfigReader config) {
        documents = new DocumentCache(config);
    }

    /**
     * Looks up the servers of the station; blocks while the lookup runs over HTTP.
     */
    public void update(String stationId, String operatorId) {
        ItemQueue list = documents.getDocument(stationId, operatorId);
        // a copy, since clear must not change the looked-up list that DocumentCache keeps
        servers.removeAllElements();
        if (list != null) {
            for (Enumeration e = list.elements(); e.hasMoreElements();) {
                servers.addElement(e.nextElement());
            }
        }
        // An answered lookup with an empty list is still ready, but getStored then returns null.
        ready = list != null;
        // Each lookup starts unconnected until markChanged is called again.
        connected = false;
    }

    /**
     * The server to try next, or null when none is left.
     */
    public StoredItem getStored() {
        // The head of the list stays the server to try until clear drops it.
        return servers.isEmpty() ? null : (StoredItem) servers.firstElement();
    }

    /**
     * Drops the current server, so the next one is tried.
     */
    public void clear() {
        if (!servers.isEmpty()) {
            // On an empty list this does nothing.
            servers.removeElementAt(0);
        }
    }

    /**
     * True when the last lookup was answered.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Notes that a session reached a working channel.
     */
    public void markChanged() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean shouldShow() {
        return connected;
    }
}
