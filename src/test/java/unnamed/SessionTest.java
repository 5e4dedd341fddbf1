package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ReplacementServer;

/**
 * The Presenter's session against the replacement server on 127.0.0.1: discovery, start, clock
 * sync, blocks fetched, parsed, cached and acknowledged, the error acks and a move to the next
 * radio server; and a session of its own with a radio server that sends blocks before the first TIME.
 */
public class SessionTest {

    private ReplacementServer server, next;
    private Presenter presenter;
    private FileSystemCache cache;
    private Settings settings;

    /** The channel's server (HTTP 18380, TCP 17370) naming a second one (HTTP 18381, TCP 17371) as next. */
    @Before
    public void startSession() throws Exception {
        File posts = new File(System.getProperty("user.home"), "posts.txt");
        // The fifth argument, 17371, is next's TCP port, so move() sends the client to a server
        // that listens.
        server = new ReplacementServer(new File("stubs/content"), 18380, 17370, 17371, posts);
        next = new ReplacementServer(new File("stubs/content"), 18381, 17371, 0, posts);
        server.start();
        next.start();
        Phone.start(new String[0]);
        new AppCore();
        settings = new Settings();
        settings.put("servicediscovery_gns", "http://127.0.0.1:18380/gns");
        settings.put("servicediscovery_terminaltype", "Nokia6233");
        settings.put("com.nokia.mid.impl.isa.visual_radio_operator_id", "24491");
        settings.put("MIDlet-Version", "1.0");
        // A new folder per run keeps blocks from earlier runs out of the cache, so the first push
        // must fetch block.xml.
        String folder = "s" + System.nanoTime(); // empty
        new File(System.getProperty("user.home"), ".microemulator/filesystem/c/" + folder).mkdirs();
        // The URL names the folder just made under the emulator's c root.
        settings.put("fileconn.dir.cache", "file:///c/" + folder + "/");
        cache = new FileSystemCache(settings);
        new InitCacheStep(cache).run(new Callback() {
            public void proceed() {
            }
        });
        presenter = new Presenter(settings, new StatusTimeline((byte) 0, (byte) 0, (byte) 0, null), cache, null);
        presenter.setTitle("STN1");
        presenter.show();
        // Each test starts only once the first block is fetched and acked.
        assertNotNull(server.waitFor("ACK 0 block.xml", 20000));
        assertNotNull(server.waitFor("STATE 0", 5000)); // the block is shown: its layer is sent
    }

    @After
    public void stop() {
        presenter.setMode(0);
        server.stop();
        next.stop();
    }

    @Test
    public void sessionFindsItsServerSyncsAndTakesTheChannelsBlock() throws Exception {
        // These must come in this order, with other events allowed between them; at counts how
        // many were met.
        String[] expected = {"GET /gns", "GET /lns", "HELLO Nokia6233 STN1", "BLOCK 0 block.xml",
                "BLOCK 1 block.xml", "GET block.xml 200", "GET news.vstx 200", "ACK 0 block.xml"};
        int at = 0;
        for (String event : server.events()) {
            if (at < expected.length && event.startsWith(expected[at])) {
                at++;
            }
            // Any ack but the one for block.xml fails, error acks included.
            assertFalse(event.startsWith("ACK") && !event.equals("ACK 0 block.xml"));
        }
        assertEquals(expected.length, at);
        // fetched once for both pushes, and kept in the phone's cache
        assertEquals(1, server.events().stream().filter(e -> e.startsWith("GET block.xml")).count());
        assertTrue(cache.exists(presenter.getCursor().resolveUrl("block.xml").build()));
    }

    @Test
    public void missingAndOversizedBlocksAreAckedWithTheirErrorCodes() throws Exception {
        server.push("missing.xml", 0); // back to back: each ack names its own block
        server.push(ReplacementServer.OVERSIZED, 0);
        assertNotNull(server.waitFor("ACK 100 missing.xml", 5000));
        assertNotNull(server.waitFor("ACK 105 " + ReplacementServer.OVERSIZED, 5000));
    }

    @Test
    public void serverThatMovesTheClientMakesItTryTheNextOne() throws Exception {
        server.move();
        assertNotNull(next.waitFor("HELLO", 10000));
    }

    /** Eleven blocks before the first TIME (ten are held back for it), while the queues are full. */
    @Test(timeout = 10000)
    public void blocksBeforeTheFirstTimeAllArriveAndStopClosesTheConnection() throws Exception {
        // Port 0 takes a free port, and the StoredItem below points the session at it.
        ServerSocket radio = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Capacity 1 makes the queue full after the first block.
        FifoQueue blocks = new FifoQueue(1);
        ResponseInterpreter session = new ResponseInterpreter(blocks, (LayoutListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {LayoutListener.class}, (p, m, a) -> null),
                new StoredItem("socket://127.0.0.1", "" + radio.getLocalPort(), null, null),
                new TerminalInfo(settings, new ResourceKey("STN1")), new ClockSync());
        assertTrue(session.connect());
        OutputStream out = radio.accept().getOutputStream();
        out.write(frame(2, "\1\14app000000001\6\24http://127.0.0.1/vs/\5\4STN1\2\11Nokia6233")); // START: logo block
        for (int i = 0; i < 11; i++) {
            out.write(frame(9, "\26\1\4\17\5b.xml")); // read-only block b.xml
        }
        out.write(frame(6, "")); // CHANNEL READY: logo block again
        for (int i = 0; i < 11; i++) {
            out.write(frame(i == 0 ? 4 : 12, "")); // TIME, then NOOPs
        }
        // The private field responses is read by name, so renaming it breaks this test.
        Field f = ResponseInterpreter.class.getDeclaredField("responses");
        f.setAccessible(true);
        while (!((FifoQueue) f.get(session)).isFull()) { // while the session waits for blocks to be taken
            Thread.sleep(10);
        }
        // 13 = the logo block of START, 11 b.xml blocks and the logo block of CHANNEL READY.
        for (int i = 0; i < 13; i++) {
            blocks.take();
        }
        session.stop();
        // The timeout is the pass: a second connection within 500 ms means stop connected again.
        radio.setSoTimeout(500);
        try {
            radio.accept();
            fail("stop connected again");
        } catch (SocketTimeoutException e) {
        }
    }

    /** A frame of the given type with its header and terminator around the tags. */
    private static byte[] frame(int type, String tags) {
        // Five header bytes, the tags, then the 0x55 terminator, so frame(6, "") gives {6, 5, 6,
        // 0, 0, 0x55}.
        byte[] f = new byte[tags.length() + 6];
        // There is only one length byte, so the whole frame must stay under 0x80, which marks a
        // four-byte length.
        f[0] = (byte) f.length;
        f[1] = 5;
        f[2] = (byte) type;
        for (int i = 0; i < tags.length(); i++) {
            // Each char keeps only its low byte.
            f[5 + i] = (byte) tags.charAt(i);
        }
        f[f.length - 1] = 0x55;
        return f;
    }
}
