package unnamed;

public class BidiMarkInserter {
  private EmbeddingStack stack;

  /**
   * Insert implicit RTL and LTR marks into the text lines: marks taken
   * from the neighbouring lines, the primary direction mark, and the
   * embeddings carried over from previous lines.
   *
   * @param items  the lines to mark implicitly
   */
  public void insertMarks(ItemList items) {
    // The primary direction is read once, so every line starts with the same mark.
    byte primary = items.firstValidByte();
    int size = items.size();

    for (int i = 0; i < size; i++) {
      TextLine line = items.get(i);

      // i) leading mark from the previous line
      if (i > 0) {
        // The line's embedding scan starts after the stack's current size, so marks inserted at
        // index 0 before processEmbeddings shift text it may skip.
        insertMark(Bidi.getEndDirection(items.get(i - 1)), line, 0);
      }
      // ii) trailing mark from the next line
      if (i < size - 1) {
        appendMark(Bidi.getStartDirection(items.get(i + 1)), line);
      }

      // iii) process embeddings
      processEmbeddings(line);

      // iv) always insert primary mark last, so it ends up
      // as the first character of the line
      insertMark(primary, line, 0);
    }
  }

  /**
   * Ensure an implicitly embedded line retains its intended orientation.
   * @param order  the implied orientation of a line
   * @param line   the line to orient
   * @param index  the index at which to insert direction mark
   */
  private void insertMark(byte order, TextLine line, int index) {
    // Order 0 inserts LRM and order 1 inserts RLM; any other value inserts nothing.
    if (order == 0) {
      line.insertChar(index, '\u200e');
    }
    else if (order == 1) {
      line.insertChar(index, '\u200f');
    }
  }

  /**
   * Ensure an implicitly embedded line retains its intended orientation.
   * @param order  the implied orientation of a line
   * @param line   the line to orient
   */
  private void appendMark(byte order, TextLine line) {
    if (order == 0) {
      line.appendChar('\u200e');
    }
    else if (order == 1) {
      line.appendChar('\u200f');
    }
  }

  /**
   * Ensure balanced embedding: embedding chars are pushed onto a stack and
   * popped by 202c; embeddings open from previous lines are re-inserted at
   * the start, and the line is closed with one 202c per open embedding.
   * @param line  the line to ensure balance in
   */
  private void processEmbeddings(TextLine line) {
    // known counts the embeddings left open by earlier lines; these are re-inserted at the front
    // and skipped by the scan.
    int known = (stack == null) ? 0 : stack.size();
    int pops  = 0, pushes = 0;

    // apply embeddings formed by previous lines
    if (stack != null) {
      // The stack's characters are re-inserted in push order, so the outermost embedding comes
      // first.
      for (int i = 0; i < stack.size(); i++) {
        line.insertChar(i, stack.getChars()[i]);
      }
    }

    for (int i = known; i < line.getLength(); i++) {
      char c = line.charAt(i);

      switch (c) {
        case '\u202a':
        case '\u202b':
        case '\u202d':
        case '\u202e':
          // push on stack
          if (stack == null) {
            stack = new EmbeddingStack();
          }

          stack.push(c);
          pushes++;
          continue;

        case '\u202c':
          // pop off stack
          if (stack != null && stack.size() > 0) {
            // A PDF with no open embedding is left alone, so the stack size never goes negative.
            stack.pop();
            pops++;
            continue;
          }
      }
    }

    // Open embeddings are those carried in plus those pushed, minus those popped. For example,
    // known 1, pushes 2, pops 1 appends 2 PDFs.
    int space = known - pops + pushes;
    line.ensureCapacity(line.getLength() + space);
    // close each open embedding
    for (int i = 0; i < known - pops + pushes; i++) {
      line.appendChar('\u202c');
    }
  }

  /**
   * The embedding characters left open, innermost last.
   */
  private static class EmbeddingStack {

    private final char[] chars;
    private int top = 0;

    public EmbeddingStack() {
      // Holds at most 62 entries; further pushes are dropped silently while the caller still counts
      // them.
      this.chars = new char[63];
    }

    public void push(char c) {
      if (top + 1 <= chars.length - 1) {
        chars[top++] = c;
      }
    }

    public void pop() {
      // Pop does not check for underflow.
      top--;
    }

    public int size() {
      return top;
    }

    public char[] getChars() {
      return chars;
    }
  }
}
