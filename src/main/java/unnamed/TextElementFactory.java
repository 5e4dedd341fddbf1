/*
 * Parses a TEXT element whose P, H and S children become text formats. It returns a FontRegistry
 * holding them, keyed by getText.
 */
package unnamed;

public class TextElementFactory extends ElementBuilder
{
	public static Class	paragraphClass,
	headerClass,
	styleClass,
	resultClass;
	
	public TextElementFactory()
	{
		super("TEXT");
		Class var = paragraphClass;
		if (var == null) {
			var = ParagraphStyleFactory.class;
			paragraphClass = var;
		}
		target.register("P", var, (byte)0);
		
		var = headerClass;
		if (var == null) {
			var = HeadingStyleFactory.class;
			headerClass = var;
		}
		target.register("H", var, (byte)0);		
		
		var = styleClass;
		if (var == null) {
			var = SpanStyleFactory.class;
			styleClass = var;
		}
		target.register("S", var, (byte)0);		
	}
	
	/**
	 * Each child built as a TextFormat goes to the collector, so a later child with the same key
	 * replaces an earlier one.
	 */
	public Content createDefault()
	{
		TextElementCollector result = new TextElementCollector();
		
		Class var = resultClass;
		if (var == null) {
			var = TextFormat.class;
			resultClass = var;
		}
		collectChildren(result, var);
		
		return new FontRegistry(result.getElements());				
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
