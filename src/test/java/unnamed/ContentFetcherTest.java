package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ContentFetcherTest {

    private static final String STAMP = "Tue, 01 Jan 2008 10:00:00 GMT";
    private static final String BLOCK = "text/vnd.nokia.vs.block";
    private final List<String> sinces = new ArrayList<String>();
    private HttpServer server;
    private String base;
    private ContentFetcher fetcher;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws java.io.IOException {
                String since = x.getRequestHeaders().getFirst("If-Modified-Since");
                sinces.add(since);
                // A request carrying the stamp of the earlier answer gets 304 with no body, length
                // -1.
                if (STAMP.equals(since)) {
                    x.sendResponseHeaders(304, -1);
                } else {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    OutputStream z = new GZIPOutputStream(zipped);
                    z.write("<BLOCK/>".getBytes());
                    z.close();
                    // .png paths get an unexpected type, so the fetcher's type check has something
                    // to refuse.
                    x.getResponseHeaders().add("Content-Type", x.getRequestURI().getPath().endsWith(".png") ? "text/html" : BLOCK);
                    // Every body is gzipped, so the fetcher has to inflate it.
                    x.getResponseHeaders().add("Content-Encoding", "gzip");
                    x.getResponseHeaders().add("Last-Modified", STAMP);
                    x.sendResponseHeaders(200, zipped.size());
                    x.getResponseBody().write(zipped.toByteArray());
                }
                x.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/vrs/";
        Phone.start(new String[0]);
        new AppCore();
        Settings settings = new Settings();
        new java.io.File(System.getProperty("user.home"), ".microemulator/filesystem/c/fetched").mkdirs();
        settings.put("fileconn.dir.cache", "file:///c/fetched/");
        FileSystemCache cache = new FileSystemCache(settings);
        cache.rebuildIndex();
        fetcher = new ContentFetcher(cache, 61440, 30720);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String fetch(String name, String type, int hint) throws Exception {
        Address addr = new Address(base + name);
        // Only the given content type is allowed for this address.
        addr.setAllowed(new String[] {type});
        InputStream in = fetcher.fetch(addr, hint, "app-1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads to the end so the whole body passes through the fetcher's stream.
        for (int b; (b = in.read()) != -1;) {
            out.write(b);
        }
        in.close();
        return out.toString();
    }

    @Test
    public void refreshOfACachedBlockIsAnsweredFromTheCacheOn304() throws Exception {
        // A fresh name each run, so no copy cached by an earlier run is found.
        String name = "b" + System.nanoTime() + ".xml";
        assertEquals("<BLOCK/>", fetch(name, BLOCK, 2));
        assertEquals("<BLOCK/>", fetch(name, BLOCK, 1));
        assertEquals("<BLOCK/>", fetch(name, BLOCK, 0));
        // Three fetches make only two requests; the second carries the stored Last-Modified and is
        // answered 304, so the body comes from the cache.
        assertEquals(2, sinces.size());
        assertEquals(STAMP, sinces.get(1));
    }

    @Test
    public void contentOfAnotherTypeIsRefused() throws Exception {
        try {
            fetch("logo.png", "image/png", 2);
            fail();
        } catch (ContentException e) {
            // The .png reply comes as text/html, not the allowed image/png, so the fetch fails
            // with code 5.
            assertEquals(5, e.getCode());
        }
    }

    @Test
    public void closingTheSizeLimitClosesTheStreamItCounts() throws Exception {
        final boolean[] closed = new boolean[1];
        // Closing the size limiter has to close the stream it wraps.
        new ContentFetcher.SizeLimitedInputStream(fetcher, new ByteArrayInputStream(new byte[0]) {
            public void close() {
                closed[0] = true;
            }
        }, 10).close();
        assertTrue(closed[0]);
    }
}
