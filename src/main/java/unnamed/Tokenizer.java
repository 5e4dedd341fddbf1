package unnamed;

import java.util.Vector;

/**
 * A minimal tokenizer in the spirit of StringTokenizer except that zero-length strings are not excluded from the
 * result and that the token can be a string.
 */
public class Tokenizer {
	// an overly simple tokenizer that splits by a literal delimiter
	public static String[] split(String in, String delimeter)
	throws IllegalArgumentException {
		// Null, empty, or exactly-the-delimiter input gives no tokens; input without the delimiter
		// is returned whole, before the delimiter is validated.
		if (in == null || in.length() == 0 || in.equals(delimeter)) {
			return new String[0];
		} else if (in.indexOf(delimeter) == -1) {
			return new String[] {in};
		}
		
		if (delimeter == null || "".equals(delimeter)) {
			throw new IllegalArgumentException("Tokenize character cannot be null or empty!");
		}
		
		Vector retVal = new Vector(3, 1);
		String field;
		
		int startAt = 0;
		int stopAt;
		
		// A trailing delimiter is added so the loop also emits the last field; input already
		// ending in one yields no extra empty token.
		if (!in.endsWith(String.valueOf(delimeter))) {
			in = new StringBuffer().append(in).append(delimeter).toString();
		}
		
		while (in.length() > 0 && (stopAt = in.indexOf(delimeter)) >= 0) {
			field = in.substring(startAt, stopAt);
			in = in.substring(stopAt + delimeter.length());
			retVal.addElement(field);
		}
		
		String[] retArray = new String[retVal.size()];
		retVal.copyInto(retArray);
		return retArray;
	}
}
