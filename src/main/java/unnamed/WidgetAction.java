/*
 * Base for actions run against a VariableResolver; expandPlaceholders replaces each %%name%% in a
 * template with the text of the field the resolver returns for that name.
 */
package unnamed;

public abstract class WidgetAction {

	public abstract int process(VariableResolver registry, String name,
			TerminalInfo info, Platform platform);

	public static String expandPlaceholders(VariableResolver registry,
			String template) {
		StringBuffer result = new StringBuffer();
		int start = 0;
		int placeholdStart;
		while ((placeholdStart = template.indexOf("%%", start)) >= 0) {
			int key = placeholdStart + 2;
			int placeholdEnd = template.indexOf("%%", key);

			// Example: "a%%x%%b" with x resolving to "1" gives "a1b"; an unknown x keeps
			// "a%%x%%b", and a null text drops the placeholder to give "ab".
			if (placeholdEnd > 0) {
				String paramName = template.substring(key, placeholdEnd);
				TextInputField paramElement = registry.resolve(paramName);

				if (paramElement != null) {
					String varValue = paramElement.getText();

					if (placeholdStart > 0) {
						result.append(template.substring(start, placeholdStart));
					}

					if (varValue != null) {
						result.append(varValue);
					}

					start = placeholdEnd + 2;
				} else {
					// variable not found, append raw value
					result.append(template.substring(start, placeholdEnd + 2));

					start = placeholdEnd + 2;
				}
			} else {
				// no closing %% found
				break;
			}
		}

		// append the rest
		result.append(template.substring(start, template.length()));
		return result.toString();
	}
}
