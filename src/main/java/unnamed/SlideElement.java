/*
 * Parses a SLIDE element. It registers factories for TEXT, IMG, IMGBUTTON, TEXTREF and TEXTINPUT
 * children, requires ID and TEMPLATE, and accepts an optional STYLESHEET. createDefault gathers
 * the children built as ColoredItem into a Slide, in order.
 */
package unnamed;

public class SlideElement extends ElementBuilder
{
	/**
	 * Class references are cached on first use; each stays null until a constructor or
	 * createDefault fills it.
	 */
	public static Class	textClass,
	imageClass,
	imageButtonClass,
	textRefClass,
	textInputClass,
	templateClass;

	public SlideElement()
	{
		super("SLIDE");
		Class var = textClass;
		if (var == null) {
			var = SlideTextFactory.class;
			textClass = var;
		}
		target.register("TEXT", var, (byte)0);

		var = imageClass;
		if (var == null) {
			var = ImageFactory.class;
			imageClass = var;
		}
		target.register("IMG", var, (byte)0);

		var = imageButtonClass;
		if (var == null) {
			var = ImageButtonFactory.class;
			imageButtonClass = var;
		}
		target.register("IMGBUTTON", var, (byte)0);

		var = textRefClass;
		if (var == null) {
			var = TextRefFactory.class;
			textRefClass = var;
		}
		target.register("TEXTREF", var, (byte)0);

		var = textInputClass;
		if (var == null) {
			var = TextInputFactory.class;
			textInputClass = var;
		}
		target.register("TEXTINPUT", var, (byte)0);
		
		attributes.addRequired("ID");
		attributes.addRequired("TEMPLATE");
				
		//optional
		attributes.add("STYLESHEET", null);
	}
	
	public Content createDefault()
	{
		SlideChildCollector result = new SlideChildCollector(this);

		Class var = templateClass;
		if (var == null) {
			var = ColoredItem.class;
			templateClass = var;
		}
		collectChildren(result, var);

		// STYLESHEET is null when absent, since its registered default is null.
		return new Slide(attributes.getValue("ID"), attributes.getValue("TEMPLATE"), attributes.getValue("STYLESHEET"), result.getChildren());
	}
	
	/**
	 * A failed Class.forName surfaces as NoClassDefFoundError, which callers need not declare.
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
