package unnamed;

/**
 * One WIDGETFOCUS entry: the widget of a slide and its place in the slide's focus order.
 */
public class WidgetFocus implements Content {

	private final String slideId;
	private final String widgetId;
	private final int focusSeq;

	/**
	 * The values are kept as given; nothing checks that focusSeq is unique within a slide.
	 */
	public WidgetFocus(String slideId, String widgetId, int focusSeq) {
		this.slideId = slideId;
		this.widgetId = widgetId;
		this.focusSeq = focusSeq;
	}

	/** The slide id. */
	public String getSlideId() {
		return slideId;
	}

	/** The widget id. */
	public String getWidgetId() {
		return widgetId;
	}

	/** The focus order. */
	public int getFocusSeq() {
		return focusSeq;
	}
}
