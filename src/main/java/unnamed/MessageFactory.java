package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads and writes the session's TLV frames and builds the outgoing messages of each type from
 * the terminal details.
 */
public class MessageFactory {

    private final TerminalInfo info;

    public MessageFactory(TerminalInfo info) {
        this.info = info;
    }

    /**
     * A new message of the type, carrying the app id (if one is known) and the fields its type
     * requires: 1 hello, 3 clock sync, 5 channel request, 10 ack, 11 state, 17 bye.
     */
    public TlvMessage create(int type) {
        TlvMessage msg = new TlvMessage();
        msg.setType(type);
        // Every type carries the stored value as its title.
        msg.setTitle(info.getStoredValue());
        // Types 10 and 17, and any unknown type, carry nothing beyond the type and title.
        switch (type) {
            case 1:
                msg.setSubtitle(info.getTerminalType());
                msg.setIndex(info.getOperatorId());
                msg.setLabel(info.getContextName());
                // getBytes uses the platform default encoding.
                msg.setData(info.getMidletVersion().getBytes());
                break;
            case 3:
                // Local clock in milliseconds.
                msg.setTimestamp(System.currentTimeMillis());
                break;
            case 5:
                msg.setSubtitle(info.getTerminalType());
                msg.setLabel(info.getContextName());
                break;
            case 11:
                msg.setLabel(info.getContextName());
                break;
        }
        return msg;
    }

    /**
     * Reads one frame; its length field counts the whole frame, itself included. The message
     * carries the local time of receipt. Returns null for a frame that does not parse.
     */
    public TlvMessage readMessage(DataInputStream in) throws IOException {
        int first = in.read();
        if (first < 0) {
            throw new EOFException();
        }
        // The high bit of the first byte selects a four-byte length field, otherwise one byte. For
        // example, 0x05 is a one-byte field and 0x85 starts a four-byte one.
        byte[] length = new byte[(first & 0x80) == 0 ? 1 : 4];
        length[0] = (byte) first;
        in.readFully(length, 1, length.length - 1);
        int total = TlvMessage.decodeLength(length);
        // The frame must be longer than its length field. This also rejects a negative decoded
        // length before anything is allocated.
        if (total <= length.length) {
            throw new IOException("Bad frame length " + total);
        }
        byte[] frame = new byte[total];
        System.arraycopy(length, 0, frame, 0, length.length);
        // Blocks until the whole frame arrives; a stream that ends early raises EOFException.
        in.readFully(frame, length.length, total - length.length);
        TlvMessage msg = new TlvMessage(frame);
        msg.setLastUpdate(System.currentTimeMillis());
        // A parse failure yields null rather than an exception, so callers must check.
        return msg.getParseStatus() == 0 ? msg : null;
    }

    /**
     * A message that lacks a required field encodes to nothing and is not sent.
     */
    public void writeMessage(TlvMessage msg, OutputStream out) throws IOException {
        byte[] frame = msg.encode();
        // An empty encoding is neither written nor flushed.
        if (frame.length > 0) {
            out.write(frame);
            out.flush();
        }
    }
}
