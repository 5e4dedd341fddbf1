package unnamed;

/**
 * Parses a HEAD element and builds a Sequence from its first stage, its stages and its variables.
 */
public class HeadFactory extends ElementBuilder
{
	public HeadFactory()
	{
		super("HEAD");
		// The byte passed with each child tag is its registration kind: 0, 2 or 1.
		target.register("SUBSEQUENCE", SubSequenceDefinition.class, (byte) 0);
		target.register("SEQUENCE", SequenceDefinition.class, (byte) 2);
		target.register("WIDGET", WidgetItem.class, (byte) 1);
		attributes.addRequired("TITLE");
		attributes.add("TYPE", "NORMAL");
	}

	public String getTitle()
	{
		return attributes.get("TITLE").value;
	}

	/**
	 * TYPE maps to a kind of 0 for LOGO, 2 for PRIVATE and 1 for anything else,
	 * case-insensitively.
	 */
	public Content createDefault()
	{
		an leaf = (an) findChild(an.class);
		BaseCollector consumer = new BaseCollector();
		collectChildren(consumer, SubSequence.class);
		SubSequence[] subsequences = new SubSequence[consumer.size()];
		consumer.copyTo(subsequences);
		// 1 = normal, 0 = logo, 2 = private
		int type = 1;
		if ("LOGO".equalsIgnoreCase(attributes.getValue("TYPE")))
		{
			type = 0;
		}
		else if ("PRIVATE".equalsIgnoreCase(attributes.getValue("TYPE")))
		{
			type = 2;
		}

		WidgetConfig variables = (WidgetConfig) findChild(WidgetConfig.class);
		Sequence seq = new Sequence(getTitle(), leaf, subsequences, variables, (byte)type);
		return seq;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("HeadFactory{");
		buf.append("attribs=");
		buf.append(this.attributes);
		buf.append('}');
		return buf.toString();	
	}
	
	/**
	 * A missing class becomes NoClassDefFoundError, so a bad name fails hard instead of returning
	 * null.
	 */
	public static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException nfe)
		{
			throw new NoClassDefFoundError(nfe.getMessage());
		}
	}
}
