/*
 * Sends a form-encoded POST that describes the terminal and interface values to the operator
 * address plus a suffix, and returns a status code for the outcome. process builds the address
 * with expandPlaceholders and the body with buildBody, then repeats the request while a failed
 * reply is answered in the option pane with anything but PLAYING.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FormPoster extends WidgetAction implements Content {
	private final String interfaceId;
	private String valueCt;
	private final String ipKey;
	private String urlSuffix;

	public FormPoster(String interfaceId, String vc, String ipKey,
			String urlSuffix) {
		this.interfaceId = interfaceId;
		valueCt = vc;
		this.ipKey = ipKey;
		this.urlSuffix = urlSuffix;
	}

	public int process(VariableResolver registry, String name, TerminalInfo info,
			Platform platform) {
		// Result codes: 0 after a 200 or 204 reply, 1 when findIndex returns PLAYING, and 4 for
		// any other failure.
		int currentState = 4;
		Address address = new Address(expandPlaceholders(registry,
				new StringBuffer().append(info.getOperator()).append(urlSuffix)
						.toString()));
		String body = buildBody(info, registry);

		boolean finished = false;
		HttpRequest req = createRequest(address, body, "UTF-8");

		// A null request means the UTF-8 encoding failed, so nothing is sent.
		if (req != null) {
			while (!finished) {
				HttpResponse connection = null;
				try {
					// Headers are set again on every attempt, because the loop reuses the same
					// request object.
					req.setValue("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					req.setValue("Referer", new StringBuffer().append("/VRA/")
							.append(info.getStoredValue()).append('/')
							.toString());

					connection = req.openStream();

					int statusCode = connection.getStatusCode();
					if ((statusCode != 204) && (statusCode != 200)) {
						OptionPane optionPane = OptionPane
								.getInstance();
						String mainMsg = LocaleManager.getInstance().getString(
								52);
						if (optionPane.findIndex(mainMsg, " ") == OptionPane.PLAYING) {
							// error dismissed, abort event
							currentState = 1;
							finished = true;
						} else {
							// try again
							currentState = 4;
						}
					} else { // success: 200 or 204
						currentState = 0;
						finished = true;
					}
				} catch (IOException e) {
					// assume it was unsuccessful
					currentState = 4;
					// An I/O error ends the loop at once, unlike a bad status code, which may
					// retry.
					finished = true;
				} finally {
					// Each attempt's response is released before the loop retries or returns.
					if (connection != null)
						connection.release();
				}

			}
		} else {
			currentState = 4;
		}
		return currentState;
	}

	private String buildBody(TerminalInfo info, VariableResolver registry) {
		StringBuffer bodyBuilder = new StringBuffer();

		bodyBuilder.append("APP_ID=");
		Address.encode(info.getStoredValue(), bodyBuilder);
		bodyBuilder.append("&");

		bodyBuilder.append("TRM_TP=");
		Address.encode(info.getTerminalType(), bodyBuilder);
		bodyBuilder.append("&");

		bodyBuilder.append("CHN_ID=");
		Address.encode(info.getDisplayName(), bodyBuilder);
		bodyBuilder.append("&");

		bodyBuilder.append("INT_ID=");
		Address.encode(interfaceId, bodyBuilder);
		bodyBuilder.append("&");

		bodyBuilder.append("VAL_CT=");
		// A null value template sends an empty VAL_CT.
		String valueCtEncoded = (valueCt != null) ? expandPlaceholders(
				registry, valueCt) : "";
		Address.encode(valueCtEncoded, bodyBuilder);

		// VAL_IP is appended only when an ipKey is set and its field resolves to non-null text.
		if (ipKey != null) {

			TextInputField ipEl = registry.resolve(ipKey);
			String ip = null;

			if (ipEl != null) {
				ip = ipEl.getText();
			}

			if (ip != null) {
				bodyBuilder.append("&");
				bodyBuilder.append("VAL_IP=");
				Address.encode(ipEl.getText(), bodyBuilder);
			}
		}

		return bodyBuilder.toString();
	}

	public String toString() {
		return super.toString();
	}

	private HttpRequest createRequest(Address address, String body,
			String encoding) {
		HttpRequest result;
		try {
			result = new HttpRequest(address,
					body.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
			// encoding not supported, no request
			result = null;
		}
		return result;
	}
}
