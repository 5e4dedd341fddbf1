/*
 * Wraps a char array into measured lines for a given width and draws them with the current font,
 * color and anchor. wrapText() rebuilds the line list that drawLines() and the size getters read.
 * It breaks at hard line-break chars and at the last break char that fits, and returns the x where
 * the text ends. drawLines() paints the lines top-down and ellipsizes a line when the next one
 * would not fit the remaining height. drawWrapped() paints the whole text as one cached line. A
 * font change drops that cached line.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextLayout {
   /**
    * Appended to a shortened line when it must be ellipsized.
    */
   private static final String ellipsis = Messages.get(58);
   private static final char[] breakChars;
   private static final char[] whitespaceChars;
   private static final char[] lineBreakChars;
   public int width;
   public int indent;
   public int color;
   public Font font;
   public int anchor;
   public final char[] text;
   /**
    * When true, wrapText() appends an empty trailing line; it is set by clear() and read by
    * hasNext().
    */
   private boolean endsWithBreak;
   private ItemList lines;
   private static final int[] fontSizes;
   /**
    * The whole text as one line for drawWrapped(); it is rebuilt lazily after any font change.
    */
   private TextLine cachedLine;

   /**
    * Shares the source's text array and copies its anchor and trailing-break flag; font, color and
    * lines start fresh.
    */
   public TextLayout(final TextLayout textLayout) {
      this(textLayout.anchor, textLayout.text);
      if (textLayout.hasNext()) {
         this.clear();
      }
   }

   public TextLayout(final int anchor, final char[] text) {
      this.color = 0;
      this.font = Font.getDefaultFont();
      // -1 means unset: getAnchor() then gives LEFT, and setStyle() may still fill it in.
      this.anchor = -1;
      this.endsWithBreak = false;
      this.lines = new ItemList();
      if (text == null) {
         throw new IllegalArgumentException("text cannot be null");
      }
      this.anchor = anchor;
      this.text = text;
   }

   private void drawLine(final Graphics graphics, final TextLine line,
         final int x, final int y, final int anchor, final boolean b) {
      final String text = line.getText();
      if (!b) {
         graphics.drawString(text, x, y, Graphics.BASELINE | anchor);
      } else {
         // shorten the line until it fits together with the ellipsis
         for (int i = text.length(); i > 0; --i) {
            final String string2 = String.valueOf(text.substring(0, i)) + TextLayout.ellipsis;
            // The prefix must fit in width minus x; if no prefix fits, nothing is drawn.
            if (this.font.stringWidth(string2) < this.width - x) {
               graphics.drawString(string2, x, y, Graphics.BASELINE | anchor);
               break;
            }
         }
      }
   }

   public void clear() {
      this.endsWithBreak = true;
   }

   public int getFontHeight() {
      return this.font.getHeight();
   }

   public int getFirstBaseline() {
      return (this.lines.size() > 0) ? ((TextLine) this.lines.get(0)).getBaseline() : this.font.getBaselinePosition();
   }

   public final void setFirstLinePosition(final int baseline, final int height) {
      if (this.lines.size() > 0) {
         final TextLine textLine = (TextLine) this.lines.get(0);
         textLine.setBaseline(baseline);
         textLine.setHeight(height);
      }
   }

   public final void setLastLinePosition(final int baseline, final int height) {
      if (this.lines.size() > 0) {
         final TextLine textLine = (TextLine) this.lines.last();
         textLine.setBaseline(baseline);
         textLine.setHeight(height);
      }
   }

   public boolean hasLines() {
      return this.lines.size() > 0;
   }

   public char[] getText() {
      return this.text;
   }

   public final int drawWrapped(final Graphics graphics, final int x,
         final int n, final int n2, final SizeMeasurer sizeMeasurer,
         boolean b) {
      graphics.setFont(this.font);
      graphics.setColor(this.color);
      if (this.cachedLine == null) {
         this.cachedLine = this.createLine(0, this.text.length);
      }
      final int width = this.cachedLine.getWidth();
      int anchor;
      // On entry b forces LEFT anchoring.
      if (b) {
         anchor = Graphics.LEFT;
      } else {
         anchor = this.getAnchor();
      }
      // b is reused: it becomes true when n is smaller than the full text width, which turns on
      // ellipsizing.
      b = (n < width);
      final int computeAlignedX = this.cachedLine.computeAlignedX(sizeMeasurer,
            x, anchor, this.width, true, true, this);
      this.drawLine(graphics, this.cachedLine, computeAlignedX, n2, anchor, b);
      // Returns the full text width even when the drawn line was shortened.
      return width;
   }

   public final int drawLines(final Graphics graphics, final int n, int n2,
         final int indent, final SizeMeasurer sizeMeasurer) {
      graphics.setFont(this.font);
      graphics.setColor(this.color);
      int y = n;
      // Only the first line starts at x = this.indent, and later lines start at 0. When the layout
      // is indented, the caller's indent argument stands in for the descent above the first line.
      int n4 = this.indent;
      int indent2 = (this.indent != 0) ? indent : 0;
      for (int i = 0; i < this.lines.size(); ++i) {
         final TextLine textLine = (TextLine) this.lines.get(i);
         final int n5 = indent2 + textLine.getBaseline();
         y += n5;
         n2 -= n5;
         indent2 = textLine.getDescent();
         // A line is ellipsized when the next line would not fit in what is left after this line's
         // descent.
         final boolean b = !this.canBreakAfter(i + 1, n2 - indent2);
         if (n2 >= indent2 && textLine.getLength() > 0) {
            final int computeAlignedX = textLine.computeAlignedX(sizeMeasurer,
                  n4, this.getAnchor(), this.width, i == this.lines.size() - 1,
                  i == 0, this);
            this.drawLine(graphics, textLine, computeAlignedX, y,
                  Graphics.BASELINE | this.getAnchor(), b);
         }
         n4 = 0;
      }
      // Undoes the last baseline step so the result is the top of the last line, except for no line
      // or a lone empty line.
      if (this.hasLines() && (this.lines.size() != 1 || this.lines.last().getLength() != 0)) {
         final int baseline = this.lines.last().getBaseline();
         y -= baseline;
         n2 += baseline;
      }
      return y;
   }

   /**
    * True past the last line, for an empty line, or when the line's height fits in n2.
    */
   private boolean canBreakAfter(final int n, final int n2) {
      boolean b2;
      if (n >= this.lines.size()) {
         b2 = true;
      } else {
         final TextLine textLine = (TextLine) this.lines.get(n);
         b2 = (textLine.getLength() == 0 || textLine.getHeight() <= n2);
      }
      return b2;
   }

   public int getAnchor() {
      int n;
      if (this.anchor == -1) {
         n = Graphics.LEFT;
      } else {
         n = this.anchor;
      }
      return n;
   }

   /**
    * A color of -1 or a null font keeps the current value. The anchor is taken only while it is
    * still unset, so an anchor that is already set is never overridden.
    */
   public void setStyle(final int color, final Font font, final int anchor) {
      if (color != -1) {
         this.color = color;
      }
      if (font != null) {
         this.font = font;
         this.cachedLine = null;
      }
      if (this.anchor == -1) {
         this.anchor = anchor;
      }
   }

   public int getBaseline() {
      return this.font.getBaselinePosition();
   }

   private int measureWidth(final char[] array, final int n, final int n2) {
      return this.font.charsWidth(array, n, n2);
   }

   public int getLastLineIndex() {
      final int n = this.lines.size() - 1;
      return (n < 0) ? 0 : n;
   }

   public final int wrapText(final int width, final int indent, final char c,
         final int n) throws CodedException {
      this.width = width;
      this.indent = indent;
      this.lines = new ItemList();
      int n2 = 0;
      int n3 = 0;
      int n4 = this.width - this.indent;
      // When n is set, differs from this anchor, and there is an indent, an empty line is added
      // before the text.
      if (n != this.getAnchor() && n != -1 && n4 != this.width) {
         this.lines.add(this.createLine(0, 0));
      }
      while (n2 < this.text.length) {
         // A hard break char at the scan position adds an empty line and is consumed.
         if (containsChar(TextLayout.lineBreakChars, this.text[n2])) {
            this.lines.add(this.createLine(n2, 0));
            ++n2;
            continue;
         }
         // whitespace at the start of a full-width line is skipped
         if (n4 == this.width && containsChar(TextLayout.whitespaceChars, this.text[n2])) {
            ++n2;
            continue;
         }
         final int findBreak = this.findBreak(n4, this.text, n2);
         // -1 means not even one char fits. At full width this is fatal; otherwise an empty line
         // is added and the loop retries at full width.
         if (findBreak == -1) {
            if (n4 == this.width) {
               throw new CodedException(5, new StringBuffer().append("width: ").append(this.width).append(" is not enough for chars in text: ").append(String.valueOf(this.text)).toString());
            }
            this.lines.add(this.createLine(n2, 0));
         } else {
            if (findBreak == 0) {
               break;
            }
            this.lines.add(this.createLine(n2, findBreak));
            n2 += findBreak;
         }
         // Every line after the first uses the full width.
         n4 = width;
      }
      // clear() makes the text end with an empty line.
      if (this.endsWithBreak) {
         this.lines.add(this.createLine(n2, 0));
      }
      TextLine textLine;
      if (this.lines.size() > 0) {
         textLine = (TextLine) this.lines.last();
      } else {
         textLine = null;
      }
      if (textLine == null) {
         n3 = this.indent;
      } else if (textLine.getLength() == 0) {
         n3 = 0;
      } else if (this.lines.size() > 0) {
         final int width2 = textLine.getWidth();
         if (this.getLastLineIndex() == 0) {
            n3 = this.indent + width2;
         } else {
            n3 = width2;
         }
      } else {
         n3 = this.indent;
      }
      new BidiMarkInserter().insertMarks(this.lines);
      return n3;
   }

   /**
    * Grows a prefix from n2. A hard break found after the first char ends the scan and is kept in
    * the line. When the prefix exceeds n, it returns the count up to and including the last break
    * char seen, or else one less than the overflowing count. Example: for "ab cd" with 4 chars
    * fitting, count 5 overflows, and the space at count 3 gives 3. Reaching the array end returns
    * the whole rest.
    */
   public int findBreak(final int n, final char[] array, final int n2) {
      int n3;
      if (this.font.charWidth(array[n2]) > n) {
         n3 = -1;
      } else {
         int n4 = 1;
         int n5 = -1;
         int n6 = n2;
         while (true) {
            n3 = n4;
            if (containsChar(TextLayout.lineBreakChars, array[n6])) {
               break;
            }
            if (containsChar(TextLayout.breakChars, array[n6])) {
               n5 = n4;
            }
            if (this.measureWidth(array, n2, n4) > n) {
               if (n5 != -1) {
                  return n5;
               }
               return n4 - 1;
            } else {
               final int n7 = n4 + 1;
               if (++n6 >= array.length) {
                  return n7 - 1;
               }
               n4 = n7;
            }
         }
      }
      return n3;
   }

   private static boolean containsChar(final char[] array, final char c) {
      boolean b = false;
      for (int i = 0; i < array.length; ++i) {
         if (c == array[i]) {
            b = true;
            break;
         }
      }
      return b;
   }

   public boolean hasNext() {
      return this.endsWithBreak;
   }

   public int getTotalWidth() {
      return this.measureWidth(this.text, 0, this.text.length);
   }

   /**
    * Sums line heights, skipping the first line when indented and skipping a trailing empty line.
    */
   public int getTotalHeight() {
      int i = 0;
      int size = this.lines.size();
      int j = 0;
      if (this.indent != 0) {
         ++j;
      }
      if (this.lines.size() > 0 && this.lines.last().getLength() == 0) {
         --size;
      }
      for (; j < size; ++j) {
         i += this.lines.get(j).getHeight();
      }
      return i;
   }

   public int getFirstLineHeight() {
      return (this.lines.size() > 0) ? this.lines.get(0).getHeight() : 0;
   }

   public int getLastLineDescent() {
      return (this.lines.size() > 0) ? this.lines.last().getDescent() : 0;
   }

   /**
    * Tries the sizes below the current one, largest first, and returns the first whose font height
    * fits n, or -1. For example, from LARGE it tries MEDIUM, then SMALL.
    */
   public int findFontSizeFor(final int n) {
      for (int i = this.getFontSizeIndex() - 1; i >= 0; --i) {
         if (this.deriveFont(TextLayout.fontSizes[i]).getHeight() <= n) {
            return TextLayout.fontSizes[i];
         }
      }
      return -1;
   }

   private int getFontSizeIndex() {
      for (int i = 0; i < TextLayout.fontSizes.length; ++i) {
         if (TextLayout.fontSizes[i] == this.font.getSize()) {
            return i;
         }
      }
      // Thrown when the current font size is not in fontSizes.
      throw new IllegalStateException(new StringBuffer().append("Font size is not one of SMALL, MEDIUM, LARGE ").append(this.font.getSize()).toString());
   }

   private Font deriveFont(final int n) {
      return Font.getFont(this.font.getFace(), this.font.getStyle(), n);
   }

   /**
    * 16, 0 and 8 are the MIDP sizes LARGE, MEDIUM and SMALL. n of MEDIUM steps one size down
    * (LARGE to MEDIUM, MEDIUM to SMALL). n of SMALL forces SMALL, and any other case changes
    * nothing.
    */
   public void setFontSize(final int n) {
      Font deriveFont = null;
      if (n == 0) {
         if (this.font.getSize() == 16) {
            deriveFont = this.deriveFont(0);
         } else if (this.font.getSize() == 0) {
            deriveFont = this.deriveFont(8);
         }
      } else if (n == 8) {
         deriveFont = this.deriveFont(8);
      }
      if (deriveFont != null) {
         this.applyFont(deriveFont);
      }
   }

   /**
    * Pushes the font to every wrapped line and drops the cached single line.
    */
   private void applyFont(final Font font) {
      for (int i = 0; i < this.lines.size(); ++i) {
         ((TextLine) this.lines.get(i)).setFont(font);
      }
      this.font = font;
      this.cachedLine = null;
   }

   public Font getFont() {
      return this.font;
   }

   public int getColor() {
      return this.color;
   }

   public int getFirstLineOffset() {
      return (this.lines.size() > 0) ? this.lines.get(0).getWidth() : 0;
   }

   public int getLastLineOffset() {
      return (this.lines.size() > 0) ? this.lines.last().getWidth() : 0;
   }

   /**
    * Copies n2 chars starting at n into a new line measured with the current font.
    */
   private TextLine createLine(final int n, final int n2) {
      final StringBuffer sb = new StringBuffer(n2);
      sb.append(this.text, n, n2);
      return new TextLine(sb, this.font);
   }

   @Override
   public String toString() {
      return super.toString();
   }

   static {
      // findBreak() may break after a breakChars entry; whitespaceChars are skipped at the start
      // of a full-width line; lineBreakChars force a line break.
      breakChars = new char[] { ' ', '\u200b', '#', '%', '&', '\u2010', '-', '=', '\t' };
      whitespaceChars = new char[] { ' ', '\t' };
      lineBreakChars = new char[] { '\u2028', '\u2029', '\n', '\r', '\f' };
      fontSizes = new int[] { Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE };
   }
}
