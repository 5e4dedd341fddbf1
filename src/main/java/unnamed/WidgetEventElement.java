/*
 * Parses a WIDGETEVENT element with POST and LINK children and the required attributes SHOWID,
 * WIDGETID and GOTOSEQID. It returns an ActionSet holding the collected WidgetActions and the
 * alternate sequence id of the last platform link.
 */
package unnamed;

public class WidgetEventElement extends ElementBuilder
{
	public static Class postClass,
	linkClass,
	targetClass;

	public WidgetEventElement()
	{
		super("WIDGETEVENT");
		Class var = postClass;
		if (var == null) {
			var = TextInputPostCommand.class;
			postClass = var;
		}
		target.register("POST", var, (byte)0);
	
		var = linkClass;
		if (var == null) {
			var = LinkElement.class;
			linkClass = var;
		}
		target.register("LINK", var, (byte)1);

		attributes.addRequired("SHOWID");
		attributes.addRequired("WIDGETID");
		attributes.addRequired("GOTOSEQID");
	}
	
	public Content createDefault()
	{
		// Besides the actions, the collector keeps the last ALTSEQID, which stays null when no
		// platform link appears.
		WidgetEventCollector result = new WidgetEventCollector();
		Class var = targetClass;
		if (var == null) {
			var = WidgetAction.class;
			targetClass = var;
		}
		collectChildren(result, var);
			
		// Copies the collected actions into a typed array. result.altSeqId holds the ALTSEQID of the
		// last platform link, if any.
		WidgetAction[] actions = new WidgetAction[result.size()];
		result.copyTo(actions);
		
		// create a new ActionSet
		return new ActionSet(attributes.getValue("SHOWID"), attributes.getValue("WIDGETID"), attributes.getValue("GOTOSEQID"), actions, result.altSeqId);
	}
	
	/**
	 * A failed Class.forName surfaces as NoClassDefFoundError.
	 */
	public static Class loadClass(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
