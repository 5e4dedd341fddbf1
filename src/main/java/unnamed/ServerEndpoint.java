package unnamed;

/**
 * One WIDGETFOCUS entry: the widget of a slide and its place in the slide's focus order.
 */
public class ServerEndpoint implements Content {

	private final String slideId;
	private final String widgetId;
	private final int focusSeq;

	public ServerEndpoint(String slideId, String widgetId, int focusSeq) {
		this.slideId = slideId;
		this.widgetId = widgetId;
		this.focusSeq = focusSeq;
	}

	/** The slide id. */
	public String getHost() {
		return slideId;
	}

	/** The widget id. */
	public String getPath() {
		return widgetId;
	}

	/** The focus order. */
	public int getPort() {
		return focusSeq;
	}
}
