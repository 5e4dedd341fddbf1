package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

/**
 * The numbered texts the application shows, read once from the resource /messages.txt: one
 * "id=text" line each, in UTF-8. A text may hold the places {0}, {1}, ... that format fills.
 */
public class Messages {

	private static Hashtable texts;

	/**
	 * Loaded once on first use under the class lock. A missing resource leaves the table empty, so
	 * every get returns ErR.
	 */
	private static synchronized Hashtable texts() {
		if (texts == null) {
			texts = new Hashtable();
			InputStream in = Messages.class.getResourceAsStream("/messages.txt");
			if (in != null) {
				try {
					Reader r = new InputStreamReader(in, "UTF-8");
					StringBuffer line = new StringBuffer();
					for (int c = r.read(); ; c = r.read()) {
						if (c == '\n' || c == -1) {
							String s = line.toString();
							int eq = s.indexOf('=');
							// Drops lines without '=' or with an empty id. Only the id is trimmed,
							// so leading spaces in the text survive.
							if (eq > 0) {
								texts.put(s.substring(0, eq).trim(), s.substring(eq + 1));
							}
							line.setLength(0);
							// The last line is kept even without a trailing newline.
							if (c == -1) {
								break;
							}
						} else if (c != '\r') {
							line.append((char) c);
						}
					}
					r.close();
				} catch (IOException e) {
					// the texts read so far are kept
				}
			}
		}
		return texts;
	}

	/**
	 * The text with the given id, or "ErR" when there is none.
	 */
	public static String get(int id) {
		String s = (String) texts().get(String.valueOf(id));
		return s == null ? "ErR" : s;
	}

	/**
	 * The text with the given id, with each {n} replaced by args[n].
	 */
	public static String format(int id, String[] args) {
		String s = get(id);
		StringBuffer out = new StringBuffer();
		int from = 0;
		for (int open = s.indexOf('{'); open >= 0; open = s.indexOf('{', from)) {
			int close = s.indexOf('}', open);
			if (close < 0) {
				break;
			}
			out.append(s.substring(from, open));
			// The text between braces must be a number. For example, "{0} of {1}" with {"3","5"}
			// gives "3 of 5"; an index past the args becomes empty.
			int n = Integer.parseInt(s.substring(open + 1, close));
			out.append(n < args.length ? args[n] : "");
			from = close + 1;
		}
		out.append(s.substring(from));
		return out.toString();
	}
}
