package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Passes a document through from its first '<' on, dropping what comes before it (a byte order
 * mark or blank lines), which the parser would reject.
 */
public class HeaderSkippingStream extends InputStream {

    private final InputStream in;
    private boolean started = false;

    public HeaderSkippingStream(InputStream in) {
        this.in = in;
    }

    public int read() throws IOException {
        int c = in.read();
        // Skipping happens only before the first '<'. After that every byte, later text included,
        // passes through unchanged.
        while (!started && c != -1 && c != '<') {
            c = in.read();
        }
        // This is also set at end of stream, so input with no '<' simply yields -1.
        started = true;
        return c;
    }

    public void close() throws IOException {
        in.close();
    }
}
