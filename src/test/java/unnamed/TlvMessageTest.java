/*
 * Builds TlvMessage frames with setters, encodes them, and parses the bytes back. The tests check
 * the header bytes, the 0x55 terminator, the long-length form, round trips, a missing required
 * tag, and the parse status codes for damaged frames.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class TlvMessageTest {

    private static TlvMessage hello(byte[] data) {
        TlvMessage m = new TlvMessage();
        m.setType(1);
        m.setTitle("abc");
        m.setSubtitle("Nokia6233");
        m.setIndex(24491);
        m.setLabel("STN1");
        m.setData(data);
        return m;
    }

    @Test
    public void shortFrameReadsBack() {
        byte[] frame = hello("1.0".getBytes()).encode();
        // In the short form, byte 0 holds the whole frame length and byte 1 holds 5.
        assertEquals(frame.length, frame[0]);
        assertEquals(5, frame[1]);
        assertEquals(0x55, frame[frame.length - 1]);
        TlvMessage back = new TlvMessage(frame);
        assertEquals(0, back.getParseStatus());
        assertEquals(1, back.getType());
        // The title comes back padded to twelve characters with leading spaces: "abc" becomes nine
        // spaces followed by "abc".
        assertEquals("         abc", back.getTitle());
        assertEquals("Nokia6233", back.getSubtitle());
        assertEquals("STN1", back.getLabel());
    }

    @Test
    public void parsedFramesEncodeAsTheyCame() {
        TlvMessage ack = new TlvMessage();
        ack.setType(10);
        ack.setFlag(true);
        TlvMessage state = new TlvMessage();
        state.setType(11);
        state.setLabel("STN1");
        state.setByteValue((byte) 2);
        TlvMessage[] sent = { hello("1.0".getBytes()), ack, state };
        for (int i = 0; i < sent.length; i++) {
            byte[] frame = sent[i].encode();
            // Encoding a parsed frame must give the same bytes as the frame it was parsed from,
            // for each of the hello, ack and state messages.
            assertArrayEquals(frame, new TlvMessage(frame).encode());
        }
    }

    @Test
    public void longFrameUsesFourByteLengths() {
        byte[] frame = hello(new byte[300]).encode();
        // With 300 data bytes the length no longer fits in one byte. The first byte becomes 0x80,
        // the first four bytes carry the length, and the byte that held 5 in the short form now
        // holds 8 at index 4.
        assertEquals(0x80, frame[0] & 0xFF);
        byte[] len = { frame[0], frame[1], frame[2], frame[3] };
        assertEquals(frame.length, TlvMessage.decodeLength(len));
        assertEquals(8, frame[4]);
        TlvMessage back = new TlvMessage(frame);
        assertEquals(0, back.getParseStatus());
        assertEquals("STN1", back.getLabel());
    }

    @Test
    public void missingRequiredTagIsNotEncoded() {
        TlvMessage m = new TlvMessage();
        m.setType(3);
        // Type 3 without a timestamp encodes to an empty array. Once the timestamp is set, a value
        // beyond the int range must round-trip intact.
        assertEquals(0, m.encode().length);
        m.setTimestamp(1234567890123L);
        TlvMessage back = new TlvMessage(m.encode());
        assertEquals(1234567890123L, back.getTimestamp());
    }

    @Test
    public void brokenFramesAreRejected() {
        byte[] frame = hello("1.0".getBytes()).encode();
        byte[] cut = new byte[frame.length - 3];
        System.arraycopy(frame, 0, cut, 0, cut.length);
        // A frame cut three bytes short gives status 2, and a full-length frame with a wrong
        // terminator gives status 1.
        assertEquals(2, new TlvMessage(cut).getParseStatus());
        frame[frame.length - 1] = 0;
        assertEquals(1, new TlvMessage(frame).getParseStatus());
    }
}
