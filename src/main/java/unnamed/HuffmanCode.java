/*
 * One Huffman table entry: a symbol, its code length and assigned code, plus extra bit count and
 * base for length and distance symbols.
 */
package unnamed;

public class HuffmanCode  {
    public int codeLength;
    public int code;
    public int symbol;
    public int extraBits;
    public int base;
    private final GunzipInputStream owner;

    public HuffmanCode(GunzipInputStream guni, int symbol, int codeLength) {
        super();
        this.owner = guni;
        code = 0;
        extraBits = 0;
        base = 0;
        this.symbol = symbol;
        this.codeLength = codeLength;
    }
}
