package unnamed;

/**
 * Text direction of characters and lines: 0 is left-to-right, 1 right-to-left, and -1 means the
 * text has no character of a strong direction.
 */
public class Bidi {

	/**
	 * The direction of one character: Hebrew, Arabic and their presentation forms and marks are
	 * right-to-left, letters and other scripts left-to-right, digits, spaces and punctuation none.
	 */
	private static byte directionOf(char c) {
		if ((c >= 0x0590 && c <= 0x08ff) || (c >= 0xfb1d && c <= 0xfdff)
				|| (c >= 0xfe70 && c <= 0xfeff) || c == 0x200f || c == 0x202b || c == 0x202e) {
			return 1;
		}
		// Right-to-left ranges are tested first, so characters in them that also fall in the
		// ranges below stay right-to-left; the multiplication and division signs count as neutral.
		if (Character.isUpperCase(c) || Character.isLowerCase(c) || c == 0x200e
				|| (c >= 0x00c0 && c < 0x2000 && c != 0x00d7 && c != 0x00f7)
				|| (c >= 0x3040 && c < 0xfb1d)) {
			return 0;
		}
		return -1;
	}

	public static boolean containsRtl(char[] text, int offset, int length) {
		// offset + length must lie within text; a zero length gives false.
		for (int i = offset; i < offset + length; i++) {
			if (directionOf(text[i]) == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The direction of the first strong character of the line.
	 */
	public static byte getStartDirection(TextLine line) {
		for (int i = 0; i < line.getLength(); i++) {
			byte d = directionOf(line.charAt(i));
			if (d != -1) {
				return d;
			}
		}
		// Empty lines and lines of only neutral characters give -1.
		return -1;
	}

	/**
	 * The direction of the last strong character of the line.
	 */
	public static byte getEndDirection(TextLine line) {
		for (int i = line.getLength() - 1; i >= 0; i--) {
			byte d = directionOf(line.charAt(i));
			if (d != -1) {
				return d;
			}
		}
		return -1;
	}
}
