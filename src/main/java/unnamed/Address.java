package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds a string of the form base[:fragment][?name=value&...]. Parameter order follows Hashtable
 * enumeration, so it is not insertion order.
 */
public class Address {

	private final String base;

	private String fragment;

	private final Hashtable parameters;

	private String[] allowed;
	
	public Address(String base) {
		if (base == null) {
			throw new IllegalArgumentException(
					"The address can not be null");
		}
		this.base = base;
		parameters = new Hashtable();
		fragment = "";
		// An empty allowed list means every type is allowed.
		allowed = new String[0];
	}

	public void setAllowed(String[] tikList) {
		this.allowed = tikList;
	}

	public String[] getAllowed() {
		return allowed;
	}
	
	public boolean isAllowed(String type) {
		if (allowed.length == 0) {
			return true;
		} else {
			return contains(type, allowed);
		}
	}

	public static boolean contains(String type, String[] allowed) {
		boolean valid = false;
		for (int i = 0; i < allowed.length; i++) {
			// Comparison is case-insensitive, and the type may be null, in which case nothing
			// matches.
			if (allowed[i].equalsIgnoreCase(type)) {
				valid = true;
				break;
			}
		}
		return valid;
	}

	public String build() {
		StringBuffer st = new StringBuffer(base);
		if (fragment != null && fragment.length() > 0) {
			st.append(":");
			st.append(fragment);
		}
		if (!parameters.isEmpty()) {
			st.append("?");
			Enumeration enumeration = parameters.keys();
			while (enumeration.hasMoreElements()) {
				String name = (String) enumeration.nextElement();
				st.append(name);
				st.append("=");
				encode((String) parameters.get(name), st);
				if (enumeration.hasMoreElements()) {
					st.append("&");
				}
			}
		}
		return st.toString();
	}

	public void setFragment(String identifier) {
		this.fragment = identifier;
	}

	public void addParameter(String name, String value) {
		parameters.put(name, value);
	}

	/**
	 * Equality compares built strings, and parameter order depends on the Hashtable, so it must
	 * agree with hashCode. Any non-Address argument throws ClassCastException.
	 */
	public boolean equals(Object o) {
		Address uri = (Address) o;
		return build().equals(uri.build());
	}

	public int hashCode() {
		return build().hashCode();
	}

	/**
	 * Performs URL encoding.
	 * <table border="1">
	 * <caption >The following characters are kept and not encoded: </caption>
	 * <tr>
	 * <th>Type of character</th>
	 * <th>Characters</th>
	 * </tr>
	 * <tr>
	 * <td>alphanumeric</td>
	 * <td>a b c d e f g h i j k l m n o p q r s t u v w x y z A B C D E F G H I
	 * J K L M N O P Q R S T U V W X Y Z 0 1 2 3 4 5 6 7 8 9</td>
	 * </tr>
	 * <tr>
	 * <td>special</td>
	 * <td>- _ . ! ~ * ' ( )</td>
	 * </tr>
	 * </table>
	 * 
	 * <table border="1">
	 * <caption >The following transformations are applied: </caption>
	 * <tr>
	 * <th>Plain Text</th>
	 * <th>Encoded Text</th>
	 * </tr>
	 * <tr>
	 * <td>empty string</td>
	 * <td>(empty string)</td>
	 * </tr>
	 * <tr>
	 * <td> "Mega Space <Battle> of 100%!"</td>
	 * <td> "Mega+Space+%3CBattle%3E+of+100%25!"</td>
	 * </tr>
	 * </table>
	 * 
	 * @param chunk
	 *            plain text to encode
	 * @param buffer
	 *            buffer the encoded text is appended to
	 */
	public static void encode(final String chunk, StringBuffer buffer) {
		char[] array = chunk.toCharArray();

		for (int i = 0; i < array.length; i++) {
			int c = array[i];

			if ('A' <= c && c <= 'Z') {
				buffer.append((char) c);
			} else if ('a' <= c && c <= 'z') {
				buffer.append((char) c);
			} else if ('0' <= c && c <= '9') {
				buffer.append((char) c);
			} else if (c == ' ') {
				buffer.append('+');
			} else if (c == '-' || c == '_' || c == '.' || c == '!' || c == '~'
					|| c == '*' || c == '\'' || c == '(' || c == ')') {
				buffer.append((char) c);
			} else {
				/* Converting character to hex notation */
				if (c <= 0x007f) {
					appendHex(c, buffer);
				} else if (c <= 0x07FF) {
					appendHex(0xC0 | c >> 6, buffer);
					appendHex(0x80 | c & 0x3F, buffer);
				} else if (c >= 0xD800 && c <= 0xDBFF && i + 1 < array.length
						&& array[i + 1] >= 0xDC00 && array[i + 1] <= 0xDFFF) {
					/* A surrogate pair is one character of four bytes */
					c = 0x10000 + ((c - 0xD800) << 10) + (array[++i] - 0xDC00);
					appendHex(0xF0 | c >> 18, buffer);
					appendHex(0x80 | (c >> 12) & 0x3F, buffer);
					appendHex(0x80 | (c >> 6) & 0x3F, buffer);
					appendHex(0x80 | c & 0x3F, buffer);
				} else {
					appendHex(0xE0 | c >> 12, buffer);
					appendHex(0x80 | (c >> 6) & 0x3F, buffer);
					appendHex(0x80 | c & 0x3F, buffer);
				}
			}
		}
	}

	public String toString() {
		return super.toString();
	}

	/**
	 * Writes a lowercase two-digit hex escape, for example 0x3C becomes %3c.
	 */
	private static void appendHex(final int value, StringBuffer buffer) {
		int postfix = (value >> 4) & 0xf;
		int prefix = value & 0xf;

		buffer.append('%');
		buffer.append((char) (postfix < 10 ? '0' + postfix : 'a' + postfix
				- 10));
		buffer.append((char) (prefix < 10 ? '0' + prefix : 'a' + prefix - 10));
	}

}
