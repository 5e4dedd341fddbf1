package unnamed;

/**
 * Also records the ALTSEQID of the last PlatformLinkAction handled.
 */
public class WidgetEventCollector extends BaseCollector
{
	public String altSeqId; 

	public void handle(Content content)
	{
		super.handle(content);
		if (content instanceof PlatformLinkAction) 
			altSeqId = ((PlatformLinkAction)content).getAltSeqId();
	}
}
