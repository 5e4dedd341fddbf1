package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class GunzipInputStreamTest {

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream z = new GZIPOutputStream(out);
        z.write(data);
        z.close();
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1;) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void inflatesWhatJavaZipCompressed() throws IOException {
        StringBuffer text = new StringBuffer();
        // A fixed seed, so every run compresses the same data.
        Random r = new Random(7);
        for (int i = 0; i < 3000; i++) {
            text.append("<P>slide ").append(r.nextInt(500)).append("</P>\n");
        }
        byte[] plain = text.toString().getBytes("UTF-8");
        byte[] noise = new byte[5000];
        r.nextBytes(noise);
        // Repetitive text and random noise compress very differently, so both kinds of data are
        // inflated.
        assertArrayEquals(plain, readAll(new GunzipInputStream(new ByteArrayInputStream(gzip(plain)))));
        assertArrayEquals(noise, readAll(new GunzipInputStream(new ByteArrayInputStream(gzip(noise)))));
        StringBuffer numbers = new StringBuffer(); // a dynamic block with few code length codes
        for (int i = 1; i <= 16; i++) {
            numbers.append(i).append(' ');
        }
        plain = numbers.toString().getBytes();
        assertArrayEquals(plain, readAll(new GunzipInputStream(new ByteArrayInputStream(gzip(plain)))));
    }

    @Test
    public void skipsTheHeadersExtraFieldAndChecksum() throws IOException {
        byte[] z = gzip("<BLOCK/>".getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first 10 bytes are the fixed gzip header.
        out.write(z, 0, 10);
        out.write(new byte[] {3, 0, 'a', 'b', 'c'}); // two length bytes, then the field
        byte[] head = out.toByteArray();
        // Byte 3 is the flags byte: 4 is FEXTRA and 2 is FHCRC, 6 in all.
        head[3] = 6; // FEXTRA and FHCRC
        CRC32 crc = new CRC32();
        // The header CRC covers every header byte before it, extra field included.
        crc.update(head);
        out.reset();
        out.write(head);
        // FHCRC holds the low two bytes of that CRC32, least significant first.
        out.write(new byte[] {(byte) crc.getValue(), (byte) (crc.getValue() >> 8)});
        // Then the deflate data and the trailer, unchanged.
        out.write(z, 10, z.length - 10);
        assertEquals("<BLOCK/>", new String(readAll(new GunzipInputStream(new ByteArrayInputStream(out.toByteArray())))));
    }

    @Test(expected = IOException.class)
    public void plainBytesAreAnError() throws IOException {
        // No gzip magic bytes at the start.
        readAll(new GunzipInputStream(new ByteArrayInputStream("not gzip at all".getBytes())));
    }
}
