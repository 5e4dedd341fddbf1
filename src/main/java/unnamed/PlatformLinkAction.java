package unnamed;

import java.io.IOException;

/**
 * A LINK action: runs its optional POST, then opens HREF, with placeholders expanded. An "sms:"
 * link (sms:number?body=text) is sent as a text message; any other link is handed to the
 * platform.
 */
public class PlatformLinkAction extends WidgetAction implements Content {
	private final String href;
	private final String altSeqId;
	private final FormPoster poster;

	public PlatformLinkAction(String href, String altSeqId, FormPoster poster) {
		this.href = href;
		this.altSeqId = altSeqId;
		this.poster = poster;
	}

	/**
	 * The sequence to go to when the link fails.
	 */
	public String getAltSeqId() {
		return altSeqId;
	}

	/**
	 * Returns 0 when the link was opened, and 2 when the post failed or the link could not be
	 * opened.
	 */
	public int process(VariableResolver registry, String name, TerminalInfo info,
			Platform platform) {
		// The POST runs first; when it fails the link is never opened.
		if (poster != null && poster.process(registry, name, info, platform) != 0) {
			return 2;
		}
		String url = expandPlaceholders(registry, href);
		try {
			if (url.startsWith("sms:")) {
				// An sms link splits at the first '?': "sms:123?body=hi" gives number "123" and
				// body "hi". Without '?' or "body=", the whole rest is the number and the body is
				// null.
				int query = url.indexOf('?');
				int body = url.indexOf("body=", query);
				platform.openLink(url.substring(4, query < 0 ? url.length() : query),
						query < 0 || body < 0 ? null : url.substring(body + 5));
			} else {
				platform.platformRequest(url);
			}
		} catch (IOException e) {
			return 2;
		}
		return 0;
	}
}
