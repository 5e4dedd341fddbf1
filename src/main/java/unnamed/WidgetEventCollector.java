package unnamed;

/**
 * Also records the label of the last PlatformLinkAction handled.
 */
public class WidgetEventCollector extends BaseCollector
{
	public String value; 

	public void handle(Content content)
	{
		super.handle(content);
		if (content instanceof PlatformLinkAction) 
			value = ((PlatformLinkAction)content).getLabel();
	}
}
