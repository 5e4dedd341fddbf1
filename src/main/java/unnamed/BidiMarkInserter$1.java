package unnamed;

public class BidiMarkInserter$1 {

  private final char[] chars;
  private int top = 0;

  public BidiMarkInserter$1() {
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

  public static int size(BidiMarkInserter$1 b) {
    return b.top;
  }

  public static char[] getChars(BidiMarkInserter$1 b) {
    return b.chars;
  }
}
