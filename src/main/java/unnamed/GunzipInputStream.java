/*
 * Decompresses a gzip stream on a background task into one in-memory buffer while callers read
 * from it through the InputStream interface. The worker parses the gzip header, decodes deflate
 * blocks (stored, fixed Huffman or dynamic Huffman) into mybuf, then checks the trailer's size
 * field. Each produced byte raises datalen under the syncerer lock and wakes readers. read()
 * blocks until datalen passes the read position or the worker finishes, so reading and decoding
 * overlap. Huffman tables are vectors of HuffmanCode entries that get canonical codes and are
 * ordered by code length before a block is decoded.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class GunzipInputStream extends InputStream {
    /**
     * Compressed source; the worker reads it and closes it when it stops.
     */
    private InputStream it;
    /**
     * Holds the whole decompressed output. It is sized once in inflate and never grown, so output
     * larger than its 61440 bytes makes decoding throw.
     */
    private byte[] mybuf;
    /**
     * Count of bytes decoded into mybuf so far; the worker raises it under the syncerer lock and
     * read() compares it with myreadpos.
     */
    private int datalen = 0;
    /**
     * bitbuf is the current input byte and bitcount the number of its bits already consumed, low
     * bits first; -1 means no byte is loaded and 8 means the byte is used up.
     */
    private int bitbuf = 0; private int bitcount = -1;
    /**
     * Literal/length and distance code tables for the current block, rebuilt per block and cleared
     * after the trailer.
     */
    private Vector lliste = null;
    private Vector dliste = null;
    /**
     * Shortest nonzero code length in each table, which is where decodeCode starts reading; set by
     * prepareTables.
     */
    private int lminlen; private int dminlen; private int lmaxlen; private int dmaxlen;
    /**
     * Read cursor and saved mark into mybuf; since every decoded byte is kept, reset can move back
     * any distance and the mark's read limit plays no part.
     */
    private int myreadpos = 0; private int mymarkpos = 0;
    /**
     * Empty array used only as the monitor shared by the worker and readers.
     */
    private final short[] syncerer = new short[0];
    /**
     * Exception that stopped the worker; once set, read() throws instead of returning data.
     */
    private Throwable problem = null;
    /**
     * bitmaske[n] keeps the low n+1 bits, e.g. bitmaske[2] is 7.
     */
    private static final int[] bitmaske = new int[]{1, 3, 7, 15, 31, 63, 127, 255};
    /**
     * Set by the worker when it stops, whether decoding finished or failed, so read() can stop
     * waiting.
     */
    private boolean done;
    // order in which the code length code lengths are stored in a dynamic block header
    private static final int[] byteorden = new int[]{16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};

    public GunzipInputStream(InputStream in) {
        super();
        it = in;
        // decompression runs in the background; read() waits for produced data
        ThreadPool.execute(new Runnable() {
            public void run() {
                try {
                    try {
                        readGzipHeader();
                        inflate();
                    } catch (Exception e) {
                        // Stored for read() to report, because the worker has no caller to throw
                        // to.
                        problem = e;
                    }
                } finally {
                    try {
                        // Closing in the finally block releases the source even when decoding
                        // fails.
                        in.close();
                    } catch (IOException e) {
                    }

                    // done is set under the lock and all waiters are woken, so a reader blocked on
                    // an empty buffer sees either end of stream or the error.
                    synchronized (syncerer) {
                        done = true;
                        syncerer.notifyAll();
                    }
                }

            }
        }, "Unzipper");
    }

    /**
     * Blocks until a byte past myreadpos exists or the worker has stopped. After waking, an error
     * recorded by the worker takes priority even over bytes still unread; otherwise the next byte
     * is returned and -1 signals the end.
     */
    public int read() throws IOException {
        synchronized(syncerer) {
            while(datalen <= myreadpos && !done) {
                try {
                    // Interrupts are swallowed and the wait simply repeats.
                    syncerer.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        if (problem != null) {
            throw new IOException("An error occured somewhere in unzipping process: " + problem.getClass() + " " + problem.getMessage());
        } else if (datalen > myreadpos) {
            // Masking with 0xFF turns the signed byte into the 0 to 255 range InputStream
            // requires.
            return mybuf[myreadpos++] & 0xFF;
        } else {
            return -1;
        }
    }

    public void mark(int readlimit) {
        synchronized(syncerer) {
            mymarkpos = myreadpos;
            syncerer.notifyAll();
        }
    }

    public void reset() throws IOException {
        synchronized(syncerer) {
            myreadpos = mymarkpos;
            syncerer.notifyAll();
        }
    }

    public boolean markSupported() {
        return true;
    }

    /**
     * Calls read repeatedly, each time asking for the bytes still missing at offset plus the
     * running total, until length bytes are counted.
     */
    private int readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException {
        int total = 0;
        do {
            int count = in.read(buffer, offset + total, length - total);
            total += count;
        } while(total < length);

        return total;
    }

    /**
     * Checks the gzip magic bytes 31 and 139 and compression method 8 (deflate), then skips the
     * optional fields the flag byte announces, using the gzip flag bits: 2 header CRC, 4 extra
     * field, 8 file name, 16 comment.
     */
    private void readGzipHeader() throws IOException {
        boolean hasHeaderCrc = false;
        boolean hasExtra = false;
        boolean hasName = false;
        boolean hasComment = false;
        int magic = it.read();
        if (magic == 31 && (magic = it.read()) == 139) {
            if (it.read() != 8) {
                throw new IOException("error while unzipping 7");
            }
            int flags = it.read();
            if (flags == -1) {
                throw new IOException("error while unzipping 6");
            } else {
                if ((flags & 2) != 0) {
                    hasHeaderCrc = true;
                }

                if ((flags & 4) != 0) {
                    hasExtra = true;
                }

                if ((flags & 8) != 0) {
                    hasName = true;
                }

                if ((flags & 16) != 0) {
                    hasComment = true;
                }

                // Skips the six fixed bytes after the flags: four of modification time, one of
                // extra flags and one of operating system.
                byte[] header = new byte[6];
                int count = this.readFully(it, header, 0, 6);
                if (count != 6) {
                    throw new IOException("error while unzipping 5");
                } else {
                    optionalFields: {
                        if (hasExtra) {
                            // The extra field length is two bytes, low byte first; e.g. bytes 5
                            // and 1 give 5 + 256 = 261.
                            int extraLength = it.read() | it.read() << 8;
                            if (extraLength > -1) {
                                byte[] extra = new byte[extraLength];
                                count = this.readFully(it, extra, 0, extraLength);
                            }

                            // A -1 from either byte read makes the combined value negative, which
                            // is rejected here along with a short read.
                            if (extraLength < 0 || count != extraLength) {
                                throw new IOException("error while unzipping 4");
                            }
                        }

                        if (hasName) {
                            // Name and comment are zero-terminated strings and are skipped up to
                            // and including the zero byte.
                            this.readUntilzero();
                        }

                        if (hasComment) {
                            this.readUntilzero();
                        }

                        if (!hasHeaderCrc) {
                            break optionalFields;
                        }

                        // The two header CRC bytes are only consumed.
                        byte[] crc = new byte[2];
                        count = this.readFully(it, crc, 0, 2);
                        if (count == 2) {
                            break optionalFields;
                        }

                        throw new IOException("error while unzipping 1");
                    }

                }
            }
        } else {
            throw new IOException("error while unzipping 8");
        }
    }

    /**
     * Consumes bytes through the first zero byte and throws if the stream ends first.
     */
    private void readUntilzero() throws IOException {
        int value = it.read();
        if (value == -1) {
            throw new IOException("error in readUntilzero 1");
        } else {
            while(value != 0) {
                value = it.read();
                if (value == -1) {
                    throw new IOException("error in readUntilzero 1");
                }
            }

        }
    }

    /**
     * Reads the gzip trailer after the last block: four CRC bytes, then the four-byte uncompressed
     * size, low byte first, which must equal datalen. Every mismatch or short read throws, so it
     * returns only true.
     */
    private boolean verifyTrailer() throws IOException {
        byte[] crc = new byte[4];
        int value = this.readFully(it, crc, 0, 4);
        if (value != 4) {
            throw new IOException("Error while trailer processing 1");
        } else {
            long size = 0L;

            for(int index = 0; index < 4; ++index) {
                value = it.read();
                if (value < 0) {
                    throw new IOException("Error while trailer processing 2");
                }

                // Byte i is shifted left by 8*i, so bytes 0x00, 0x10, 0, 0 give 4096.
                size += (long)value << 8 * index;
            }

            if (size != datalen) {
                throw new IOException("error while trailerprocessing 3");
            } else {
                return true;
            }
        }
    }

    /**
     * Decodes deflate blocks until one has its final-block bit set. Each block starts with that
     * one bit, then a two-bit type: 0 stored, 1 fixed Huffman, 2 dynamic Huffman; type 3 throws.
     */
    private void inflate() throws IOException {
        // 8 * 60 * 128 = 61440 bytes; every block appends to this single buffer.
        mybuf = new byte[8 * 60 * 128];

        boolean lastBlock = false;
        while (!lastBlock) {
            int bits = this.readBits(1);
            if (bits == -1) {
                throw new IOException("Error in inflate 1");
            }

            if (bits != 0) {
                lastBlock = true;
            }

            bits = this.readBits(2);
            if (bits == -1) {
                throw new IOException("Error in inflate 2");
            }

            switch(bits) {
                case 0:
                    this.copyStoredBlock();
                    break;
                case 1:
                    this.fixedHuffmanBlock();
                    break;
                case 2:
                    this.dynamicHuffmanBlock();
                    break;
                default:
                    throw new IOException("Error in inflate inknown compression?");
            }
        }

        if (!this.verifyTrailer()) {
            throw new IOException("Error in inflate 2");
        } else {
            // The tables are dropped once decoding is complete.
            lliste = null;
            dliste = null;
        }
    }

    /**
     * Returns count bits taken least significant bit first, so the first bit read becomes bit 0 of
     * the result. Each pass copies the bits left in bitbuf, shifted to the current position, and
     * loads a new byte when bitcount is -1 or 8. Example: with bitcount 6, readBits(3) takes the
     * top two bits of the current byte as bits 0-1, loads the next byte and takes its lowest bit
     * as bit 2; the final mask is bitmaske[2] = 7 and bitcount ends at 1.
     */
    private int readBits(int count) throws IOException {
        int result = 0;
        int shift = 0;
        int mask = 0;

        while(count > 0) {
            if ((bitcount < 0 || bitcount > 7) && !this.refillBitBuffer()) {
                throw new IOException("Error in readBits 1");
            }

            if (8 - bitcount > 0) {
                // Bits above the requested count may be copied in too; the mask built after the
                // loop removes them.
                result |= (bitbuf >> bitcount & bitmaske[7 - bitcount]) << shift;
                if (count > 8 - bitcount) {
                    shift += 8 - bitcount;
                    count -= 8 - bitcount;
                    // Marks the byte as used up so the next pass loads a fresh one.
                    bitcount = 8;
                } else {
                    shift += count;
                    bitcount += count;
                    count = 0;
                }
            }
        }

        for(int index = 0; index < shift / 8; ++index) {
            mask |= 255 << index;
        }

        if (shift % 8 > 0) {
            mask |= bitmaske[shift % 8 - 1] << shift / 8 * 8;
        }

        result &= mask;
        return result;
    }

    /**
     * Loads the next input byte with no bits consumed; returns false at end of input.
     */
    private boolean refillBitBuffer() throws IOException {
        bitbuf = it.read();
        bitcount = 0;
        return bitbuf != -1;
    }

    /**
     * Decodes one symbol from codes, which must be ordered by code length and carry canonical
     * codes. Huffman codes are packed most significant bit first, so each new bit is appended on
     * the right. With lengths 2,2,3,3 and codes 00,01,100,101, input bits 1,0 fail both two-bit
     * entries, then one more bit 1 makes 101, which fails 100 and matches the fourth entry.
     */
    private HuffmanCode decodeCode(Vector codes, int minLength) throws IOException {
        int length = minLength;
        int code = 0;

        for(int index = 1; index <= minLength; ++index) {
            int bit = this.readBits(1);
            if (bit == -1) {
                return null;
            }

            code = code << 1 | bit;
        }

        // codes are sorted by length; extend the read code as longer lengths are reached
        for(int index = 0; index < codes.size(); ++index) {
            HuffmanCode candidate = (HuffmanCode)codes.elementAt(index);
            if (candidate.codeLength > length) {
                for(int extra = length + 1; extra <= candidate.codeLength; ++extra) {
                    int bit = this.readBits(1);
                    if (bit == -1) {
                        return null;
                    }

                    code = code << 1 | bit;
                }

                length = candidate.codeLength;
            }

            // The comparison only happens once code holds exactly candidate.codeLength bits, so
            // equal values at different lengths cannot be confused.
            if (candidate.code == code) {
                return candidate;
            }
        }

        // null means no entry matched the bits read; every caller treats it as an error.
        return null;
    }

    /**
     * Drops the unread bits of the current byte so the next readBits starts on a byte boundary, as
     * stored blocks require; a byte already used up (8) or none loaded (-1) is left alone.
     */
    private void discardBitBuffer() {
        if (bitcount < 8 && bitcount >= 0) {
            bitcount = -1;
        }

    }

    /**
     * Copies a stored block: LEN is two bytes low byte first, then two more bytes (NLEN in the
     * deflate format), then LEN raw bytes read in chunks of at most 512 straight into mybuf after
     * datalen. These bytes come directly from the stream, so unread bits of the current byte are
     * passed over, and the bit buffer is discarded so the next block header starts after the data.
     */
    private void copyStoredBlock() throws IOException {
        int low = it.read();
        int high = it.read();
        if (low >= 0 && high >= 0) {
            int length = low | high << 8;
            low = it.read();
            high = it.read();
            if (low >= 0 && high >= 0) {
                this.discardBitBuffer();
                // Output beyond the fixed buffer is rejected before any copying.
                if (datalen + length > mybuf.length) {
                    throw new IOException("Error in nonCompressedBlock 1");
                }

                if (length >= 0) {
                    int remaining = length;
                    int copied = 0;

                    do {
                        int chunk = 512;
                        if (512 >= remaining) {
                            chunk = remaining;
                        }

                        int count = it.read(mybuf, copied + datalen, chunk);
                        // A read that returns nothing stops the loop; the length check below then
                        // throws.
                        if (count <= 0) {
                            break;
                        }

                        copied += count;
                        remaining -= count;
                    } while (remaining > 0);

                    if (copied != length) {
                        throw new IOException("Error in nonCompressedBlock 1");
                    }

                    // The whole block becomes visible to readers at once by raising datalen under
                    // the lock.
                    synchronized(syncerer) {
                        datalen += copied;
                        syncerer.notifyAll();
                    }
                }
            } else {
                throw new IOException("Error in nonCompressedBlock 1");
            }
        } else {
            throw new IOException("Error in nonCompressedBlock 1");
        }
    }

    /**
     * The fixed tables are rebuilt for every such block, since a dynamic block may have replaced
     * them and prepareTables reorders them.
     */
    private void fixedHuffmanBlock() throws IOException {
        this.buildFixedTables();
        this.prepareTables();
        this.decodeBlock();
    }

    /**
     * Reads the block's own code lengths into lliste and dliste, then follows the same preparation
     * and decoding path as fixed blocks.
     */
    private void dynamicHuffmanBlock() throws IOException {
        if (!this.readDynamicTables()) {
            throw new IOException("Error in dynamicHuffmanCodeBlock 1");
        } else {
            this.prepareTables();
            this.decodeBlock();
        }
    }

    /**
     * Builds the fixed deflate code lengths: literal/length symbols 0-143 get 8 bits, 144-255 get
     * 9, 256-279 get 7 and 280-287 get 8, and all 30 distance symbols get 5 bits. Entries go in
     * symbol order, which assignCodes and prepareTables rely on.
     */
    private void buildFixedTables() {
        int length = 8;
        lliste = new Vector(288);

        int symbol;
        for(symbol = 0; symbol < 288; ++symbol) {
            if (symbol == 144) {
                length = 9;
            } else if (symbol == 256) {
                length = 7;
            } else if (symbol == 280) {
                length = 8;
            }

            lliste.addElement(new HuffmanCode(this, symbol, length));
        }

        dliste = new Vector(30);

        for(symbol = 0; symbol < 30; ++symbol) {
            dliste.addElement(new HuffmanCode(this, symbol, 5));
        }

    }

    /**
     * Reads a dynamic block header: 5 bits for the literal/length count minus 257, 5 for the
     * distance count minus 1, 4 for the code length code count minus 4. It builds the code length
     * alphabet, then decodes one length per literal/length and distance symbol in symbol order. A
     * run can cross from the literal table into the distance table, since index alone decides the
     * target. Returns false on any read or decode failure.
     */
    private boolean readDynamicTables() throws IOException {
        int length = 0;
        int literalCount = this.readBits(5);
        int distanceCount = this.readBits(5);
        int codeLengthCount = this.readBits(4);
        if (literalCount >= 0 && distanceCount >= 0 && codeLengthCount >= 0) {
            literalCount += 257;
            distanceCount += 1;
            // E.g. header values 29, 29 and 15 give 286 literal/length codes, 30 distance codes
            // and all 19 code length codes.
            codeLengthCount += 4;
            Vector codeLengthCodes = new Vector(codeLengthCount);
            int minLength = this.readCodeLengthCodes(codeLengthCodes, codeLengthCount);
            if (minLength < 1) {
                return false;
            } else {
                Vector sortedCodes = this.sortByLength(codeLengthCodes, minLength);
                lliste = new Vector(literalCount);
                dliste = new Vector(distanceCount);
                int index = 0;

                while(index < literalCount + distanceCount) {
                    HuffmanCode entry = this.decodeCode(sortedCodes, minLength);
                    if (entry == null) {
                        return false;
                    }

                    if (entry.symbol < 16) {
                        // length is kept across passes, so a later symbol 16 repeats it.
                        length = entry.symbol;
                        if (index < literalCount) {
                            lliste.addElement(new HuffmanCode(this, index, length));
                        } else {
                            dliste.addElement(new HuffmanCode(this, index - literalCount, length));
                        }

                        ++index;
                    } else {
                        int repeatBits;
                        int repeatBase;
                        // 16 repeats the previous length, 17 and 18 repeat zero
                        if (entry.symbol == 16) {
                            repeatBits = 2;
                            repeatBase = 3;
                        } else if (entry.symbol == 17) {
                            length = 0;
                            repeatBits = 3;
                            repeatBase = 3;
                        } else {
                            if (entry.symbol != 18) {
                                return false;
                            }

                            length = 0;
                            repeatBits = 7;
                            repeatBase = 11;
                        }

                        int repeat = this.readBits(repeatBits);
                        if (repeat < 0) {
                            return false;
                        }

                        // Symbol 16 gives 3-6 copies from 2 bits, 17 gives 3-10 zeros from 3 bits
                        // and 18 gives 11-138 zeros from 7 bits; e.g. symbol 18 with extra value 5
                        // writes 16 zero lengths.
                        repeat += repeatBase;

                        while(repeat > 0) {
                            if (index < literalCount) {
                                lliste.addElement(new HuffmanCode(this, index, length));
                            } else {
                                dliste.addElement(new HuffmanCode(this, index - literalCount, length));
                            }

                            ++index;
                            --repeat;
                        }
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Reads count 3-bit lengths for the code length alphabet, the i-th belonging to symbol
     * byteorden[i], and keeps only the nonzero ones. The kept entries are then reordered by
     * ascending symbol so assignCodes hands out canonical codes in symbol order. Returns the
     * shortest nonzero length, 16 if all are zero, or -1 if a read fails.
     */
    private int readCodeLengthCodes(Vector codes, int count) throws IOException {
        int minLength = 16;

        int length;
        for(int index = 0; index < count; ++index) {
            length = this.readBits(3);
            if (length < 0) {
                return -1;
            }

            if (length < minLength && length > 0) {
                minLength = length;
            }

            if (length > 0 && length < byteorden.length) {
                codes.addElement(new HuffmanCode(this, byteorden[index], length));
            }
        }

        int insertAt = 0;

        for(int symbol = 0; symbol < byteorden.length; ++symbol) {
            for(int position = insertAt; position < codes.size(); ++position) {
                HuffmanCode code = (HuffmanCode)codes.elementAt(position);
                if (code.symbol == symbol) {
                    codes.removeElementAt(position);
                    codes.insertElementAt(code, insertAt++);
                    break;
                }
            }
        }

        codes.trimToSize();
        this.assignCodes(codes);
        return minLength;
    }

    /**
     * Assigns canonical codes to both tables while they are still in symbol order, records the
     * shortest and longest nonzero lengths, and attaches extra-bit counts and base values. Each
     * table is then reordered by length with zero-length entries dropped, as decodeCode needs.
     */
    private void prepareTables() {
        this.assignCodes(lliste);
        this.assignCodes(dliste);
        int base = 3;
        lminlen = 16;
        lmaxlen = -1;

        int index;
        for(index = 0; index < lliste.size(); ++index) {
            HuffmanCode literal = (HuffmanCode)lliste.elementAt(index);
            if (literal.codeLength > 0 && literal.codeLength < lminlen) {
                lminlen = literal.codeLength;
            }

            if (literal.codeLength > 0 && literal.codeLength > lmaxlen) {
                lmaxlen = literal.codeLength;
            }

            // Length symbols 265-268 take 1 extra bit, 269-272 two, and so on up to 281-284 with
            // five; 257-264 keep 0.
            if (literal.symbol > 264 && literal.symbol < 269) {
                literal.extraBits = 1;
            } else if (literal.symbol > 268 && literal.symbol < 273) {
                literal.extraBits = 2;
            } else if (literal.symbol > 272 && literal.symbol < 277) {
                literal.extraBits = 3;
            } else if (literal.symbol > 276 && literal.symbol < 281) {
                literal.extraBits = 4;
            } else if (literal.symbol > 280 && literal.symbol < 285) {
                literal.extraBits = 5;
            }

            if (literal.symbol > 256 && literal.symbol < 286) {
                if (literal.symbol == 285) {
                    literal.base = 258;
                } else {
                    // base advances by 2^extraBits per symbol, so 257 starts at 3, 264 at 10, 265
                    // at 11 and 266 at 13; symbol 285 is fixed at 258 and does not advance it.
                    literal.base = base;
                    base += 1 << literal.extraBits;
                }
            }
        }

        base = 1;
        dminlen = 16;
        dmaxlen = -1;

        for(index = 0; index < dliste.size(); ++index) {
            HuffmanCode distance = (HuffmanCode)dliste.elementAt(index);
            if (distance.codeLength > 0 && distance.codeLength < dminlen) {
                dminlen = distance.codeLength;
            }

            if (distance.codeLength > 0 && distance.codeLength > dmaxlen) {
                dmaxlen = distance.codeLength;
            }

            // Distance symbols 0-3 have no extra bits; from 4 on, (symbol - 2) / 2 gives
            // 1,1,2,2,3,..., so bases run 1,2,3,4,5,7,9,13,...
            if (distance.symbol > 3) {
                distance.extraBits = (distance.symbol - 2) / 2;
            }

            distance.base = base;
            base += 1 << distance.extraBits;
        }

        // The sorted vectors replace the tables, since sortByLength removes what it moves from its
        // input.
        lliste = this.sortByLength(lliste, lminlen);
        dliste = this.sortByLength(dliste, dminlen);
    }

    // assigns canonical Huffman codes from the code lengths
    private void assignCodes(Vector codes) {
        int[] lengthCounts = new int[17];
        int[] nextCode = new int[17];

        HuffmanCode entry;
        for(int index = 0; index < codes.size(); ++index) {
            entry = (HuffmanCode)codes.elementAt(index);
            // Zero-length entries are unused symbols and get no code.
            if (entry.codeLength > 0) {
                ++lengthCounts[entry.codeLength];
            }
        }

        int code = 0;

        for(int bits = 1; bits < 16; ++bits) {
            // Addition binds tighter than the shift, so the first code of each length is (previous
            // first code + count of the previous length) shifted left once; e.g. two codes of
            // length 2 and two of length 3 give first codes 0 and 4 (binary 100).
            code = code + lengthCounts[bits - 1] << 1;
            nextCode[bits] = code;
        }

        for(int index = 0; index < codes.size(); ++index) {
            entry = (HuffmanCode)codes.elementAt(index);
            int length = entry.codeLength;
            if (length != 0) {
                // Codes of one length are handed out consecutively in vector order, which is why
                // the vector must be in symbol order.
                entry.code = nextCode[length]++;
            }
        }

    }

    // moves entries into a new vector ordered by code length, dropping unused ones
    private Vector sortByLength(Vector codes, int minLength) {
        Vector sorted = new Vector(codes.size());

        // At each length entries are taken in their current order, so symbol order within a length
        // is kept; matched and zero-length entries are removed from the input vector.
        for(int length = minLength; length <= 16; ++length) {
            for(int index = 0; index < codes.size(); ++index) {
                HuffmanCode entry = (HuffmanCode)codes.elementAt(index);
                if (entry.codeLength == length) {
                    sorted.addElement(entry);
                    codes.removeElementAt(index--);
                } else if (entry.codeLength == 0) {
                    codes.removeElementAt(index--);
                }
            }
        }

        return sorted;
    }

    /**
     * Decodes literal/length symbols until end-of-block symbol 256. Values below 256 are single
     * output bytes appended under the lock; larger ones start a back-reference handled by
     * copyMatch.
     */
    private void decodeBlock() throws IOException {
        HuffmanCode entry = this.decodeCode(lliste, lminlen);
        if (entry == null) {
            throw new IOException("Error in deCodeBlock 1");
        } else {
            while (entry.symbol != 256) {
                if (entry.symbol < 256) {
                    byte value = (byte)entry.symbol;
                    // Output past the fixed buffer is an error rather than a reason to grow it.
                    if (datalen >= mybuf.length) {
                        throw new IOException("Error in deCodeBlock 3");
                    }

                    synchronized(syncerer) {
                        mybuf[datalen++] = value;
                        syncerer.notifyAll();
                    }
                } else {
                    this.copyMatch(entry);
                }

                entry = this.decodeCode(lliste, lminlen);
                if (entry == null) {
                    throw new IOException("Error in deCodeBlock 2");
                }
            }

        }
    }

    /**
     * Turns a length symbol and the following distance symbol into a back-reference: length = base
     * + extra bits, e.g. symbol 266 with extra bit 1 gives 14, and the distance is decoded the
     * same way from dliste. Bytes are copied one at a time from datalen - distance, so an
     * overlapping match repeats recent output: after "ab", distance 2 and length 5 yield "ababa".
     */
    private void copyMatch(HuffmanCode lengthCode) throws IOException {
        int lengthExtra = 0;
        int distanceExtra = 0;
        if (lengthCode.extraBits > 0) {
            lengthExtra = this.readBits(lengthCode.extraBits);
            if (lengthExtra == -1) {
                throw new IOException("Error in deCodeLZSymbol 1");
            }
        }

        int length = lengthExtra + lengthCode.base;
        HuffmanCode distanceCode = this.decodeCode(dliste, dminlen);
        if (distanceCode == null) {
            throw new IOException("Error in deCodeLZSymbol 2");
        } else {
            if (distanceCode.extraBits > 0) {
                distanceExtra = this.readBits(distanceCode.extraBits);
                if (distanceExtra == -1) {
                    throw new IOException("Error in deCodeLZSymbol 3");
                }
            }

            int distance = distanceExtra + distanceCode.base;
            // A distance reaching before the start of the output is rejected.
            if (datalen - distance < 0) {
                throw new IOException("Error in deCodeLZSymbol 4");
            } else if (datalen + length > mybuf.length) {
                throw new IOException("Error in deCodeLZSymbol 5");
            } else {
                int copied = 0;

                while(copied < length) {
                    // Each copied byte is published under the lock so readers can proceed during
                    // long matches.
                    synchronized(syncerer) {
                        mybuf[datalen] = mybuf[datalen - distance];
                        ++datalen;
                        syncerer.notifyAll();
                        ++copied;
                    }
                }

            }
        }
    }
}
