package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;

import org.junit.Test;

public class MessageFactoryTest {

    @Test
    public void writtenFramesReadBackWithTheirReceiveTime() throws Exception {
        Phone.start(new String[0]);
        Settings settings = new Settings();
        settings.put("servicediscovery_terminaltype", "Nokia6233");
        settings.put("com.nokia.mid.impl.isa.visual_radio_operator_id", "24491");
        settings.put("MIDlet-Version", "1.0");
        MessageFactory factory = new MessageFactory(new TerminalInfo(settings, new ResourceKey("STN1")));
        // 200 copies of 's'.
        String longStation = new String(new char[200]).replace('\0', 's');
        MessageFactory longFactory = new MessageFactory(new TerminalInfo(settings, new ResourceKey(longStation)));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        factory.writeMessage(factory.create(17), out); // bye needs the app id, none is known yet
        // Nothing is written for a message that cannot be built.
        assertEquals(0, out.size());
        factory.writeMessage(factory.create(1), out);
        longFactory.writeMessage(longFactory.create(5), out); // over 127 bytes: 4-byte length

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
        // Taken before reading, since the receive time is stamped while reading.
        long before = System.currentTimeMillis();
        TlvMessage hello = factory.readMessage(in);
        TlvMessage request = factory.readMessage(in);
        assertEquals(1, hello.getType());
        assertEquals("Nokia6233", hello.getSubtitle());
        assertEquals("STN1", hello.getLabel());
        // The receive time falls between the start and the end of the reads.
        assertTrue(hello.getLastUpdate() >= before && hello.getLastUpdate() <= System.currentTimeMillis());
        assertEquals(5, request.getType());
        assertEquals(longStation, request.getLabel());
        try {
            // The stream is used up, so a third read ends in EOFException.
            factory.readMessage(in);
            fail();
        } catch (EOFException e) {
        }
    }
}
