package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This class represents a single line of characters together with
 * the font in which the characters should be rendered.
 */
public class TextLine {

  /** Width of the row, -1 until measured. */
  private int width = -1;
  /** Maximum height of row. */
  private int height;
  /** Baseline measure of row. */
  private int baseline;
  /** Length of character array. */
  private int length;
  /** Aligned x coordinate for row. */
  private int alignedX = Integer.MIN_VALUE;
  /** Buffer for this row. */
  private final StringBuffer buffer;
  /** Font in which rendered. */
  private Font font;
  /** Position of a mark, advanced by inserts at or before it. */
  private int markPos;

  /**
   * Create a new row.
   * @param buffer buffer for row
   */
  public TextLine(StringBuffer buffer, Font font) {
    // The buffer is shared, not copied; length is taken once here and is not updated by insertChar
    // or appendChar.
    this.buffer = buffer;
    this.length = buffer.length();
    setFont(font);
  }

  /**
   * Setter for height.
   * @param height new height
   */
  public void setHeight(int height) {
    this.height = height;
  }

  /**
   * Retrieves the length of this line of characters.
   * @return string length
   */
  public int getLength() {
    return this.length;
  }

  /**
   * Retrieves the buffer for this row.
   * @return buffer for row
   */
  public String getText() {
    return buffer.toString();
  }

  /**
   * Return total width of this row.
   * @return
   */
  public int getWidth() {
    // Width is measured once and cached until the text or the font changes.
    if (width == -1) {
      width = font.stringWidth(getText());
    }
    return width;
  }

  /**
   * Set the baseline of the row.
   * @param baseline the value of the baseline at this point
   */
  public void setBaseline(int baseline) {
    this.baseline = baseline;
  }

  /**
   * Returns the baseline descent.
   */
  public int getDescent() {
    return height - baseline;
  }

  /**
   * Calculates an aligned x position for this row.
   * @param x x-position which to use when aligned to left
   * @param flags alignment flags for row
   * @param lineWidth maximum width of line we can display
   * @param align alignment measurer
   * @return aligned x coordinate
   */
  public int computeAlignedX(SizeMeasurer align, int x, int flags, int lineWidth,
      boolean trailing, boolean leading, TextLayout margin) {
    // Integer.MIN_VALUE marks the alignment as not yet computed. The first call's arguments fix
    // the result for all later calls.
    if (alignedX == Integer.MIN_VALUE) {
      alignedX = alignOffset(align, this, x, flags, lineWidth, trailing,
          leading, margin);
    }
    return alignedX;
  }

  /**
   * Return a single character from this buffer.
   * @return character
   */
  public char charAt(int index) {
    return buffer.charAt(index);
  }

  /**
   * Insert character at index.
   * @param i char's position
   * @param c character to insert
   */
  public void insertChar(int i, char c) {
    // if the mark is affected by this insert,
    // advance it to keep the reference valid
    if (i <= markPos) {
      // An insert at the mark's own index also shifts it, so the mark stays on the same character.
      markPos++;
    }
    buffer.insert(i, c);
    width = -1;
  }

  /**
   * Append a character to the buffer.
   * @param c
   */
  public void appendChar(char c) {
    buffer.append(c);
    width = -1;
  }

  /**
   * Ensure capacity for buffer.
   * @param len minimum length of buffer
   */
  public void ensureCapacity(int len) {
    buffer.ensureCapacity(len);
  }

  /**
   * Set font.
   * @param font font of row
   */
  public void setFont(Font font) {
    // Height and baseline are reset from the font, overwriting any earlier setHeight or
    // setBaseline.
    this.baseline = font.getBaselinePosition();
    this.height = font.getHeight();
    this.font = font;
    this.width = -1;
  }

  /**
   * Align a row from a known point, according to alignment rules.
   * @param bm
   * @param row
   * @param x
   * @param alignment
   * @param region
   * @return aligned x position
   */
  private static int alignOffset(SizeMeasurer bm, TextLine row, int x,
      int alignment, int region, boolean trailing, boolean leading,
      TextLayout margin) {

    int left  = 0; // left width offset
    int right = 0; // right width offset
    int seg   = row.getWidth();
    
    // total row length
    if (leading) {
      left = bm.leadingWidth(margin);
    }
    // what is the total scroller length
    if (trailing && row.length != 0) {
      right = bm.trailingWidth(margin);
    }

    if (alignment == Graphics.LEFT) {
      // trivial case, return x
      return x;
    }

    // check for right alignment
    if (alignment == Graphics.RIGHT) {
      // calculate where right alignment should begin
      x = region - right;

      // done
      return x;
    }

    // any other alignment than centered is invalid
    if (alignment != Graphics.HCENTER) {
      // Flags other than LEFT, RIGHT or HCENTER are rejected here, after the offsets have already
      // been measured.
      throw new IllegalStateException(
          "Alignment is invalid: " + alignment);
    }

    seg = left + seg + right;
    // Centres the padded row in the region and returns the centre of the text. For example, region
    // 100, left 10, width 40, right 10: 50 - 30 + 10 + 20 = 50.
    return (region / 2) - (seg / 2) + left + (row.getWidth() / 2);
  }

  /**
   * @return Returns the baseline.
   */
  public int getBaseline() {
    return baseline;
  }

  /**
   * @return Returns the height.
   */
  public int getHeight() {
    return height;
  }
}
