/*
 * Runs a local HTTP server that answers both as the global name server and as a local name server,
 * then drives Connectivity through discovery of a station's radio servers. The test checks that
 * the first listed radio server is offered first and that clear moves on to the next. Once the
 * list is used up nothing is stored, and a fresh update restores the whole list.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ConnectivityTest {

    @Test
    public void radioServersOfTheStationAreFoundThroughTheNameServers() throws Exception {
        // Port 0 lets the system pick a free port, which base then reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws java.io.IOException {
                String query = x.getRequestURI().getQuery();
                String reply;
                // The global lookup is answered only when the query carries the country and
                // network id that the test passes to update.
                if (x.getRequestURI().getPath().equals("/gns") && query.contains("networkid=24491") && query.contains("country=244")) {
                    // The first name server's path is /broken, which falls to the not-found reply,
                    // so discovery must go on to the second entry.
                    reply = "<NSRESPONSE><NAMESERVERS>"
                            + "<NAMESERVER URL=\"" + base + "broken\" COUNTRY=\"244\" NETWORKID=\"91\"/>"
                            + "<NAMESERVER URL=\"" + base + "lns\" COUNTRY=\"244\" NETWORKID=\"91\"/>"
                            + "</NAMESERVERS></NSRESPONSE>";
                } else if (x.getRequestURI().getPath().equals("/lns") && query.contains("serviceid=STN1")) {
                    reply = "<NSRESPONSE><RADIOSERVERS>"
                            + "<RADIOSERVER URL=\"socket://127.0.0.1\" PORT=\"7070\"/>"
                            + "<RADIOSERVER URL=\"socket://127.0.0.1\" PORT=\"7071\" CATEGORY=\"c\"/>"
                            + "</RADIOSERVERS></NSRESPONSE>";
                } else {
                    reply = "not found";
                }
                // The character count is sent as the byte count, which holds because every reply
                // is ASCII.
                x.sendResponseHeaders(200, reply.length());
                x.getResponseBody().write(reply.getBytes());
                x.close();
            }
        });
        server.start();
        try {
            Phone.start(new String[0]);
            new AppCore();
            Settings settings = new Settings();
            settings.put("servicediscovery_gns", base + "gns");
            Connectivity connectivity = new Connectivity(settings);
            connectivity.update("STN1", "24491");
            assertTrue(connectivity.isReady());
            // The descriptor joins the server URL and PORT with a colon.
            assertEquals("socket://127.0.0.1:7070", connectivity.getStored().toDescriptor().build());
            connectivity.clear();
            assertEquals("socket://127.0.0.1:7071", connectivity.getStored().toDescriptor().build());
            connectivity.clear();
            // Both servers have been cleared, so none is left.
            assertNull(connectivity.getStored());
            connectivity.update("STN1", "24491"); // looked up again: the list is whole
            assertEquals("socket://127.0.0.1:7070", connectivity.getStored().toDescriptor().build());
        } finally {
            // This runs in finally, so the server stops at once even when an assertion fails.
            server.stop(0);
        }
    }
}
