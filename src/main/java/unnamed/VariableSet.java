package unnamed;

public class VariableSet implements Content
{
	public Slide[] variables;

	public VariableSet(Slide[] variables)
	{
		this.variables = variables;
	}

	/**
	 * Matches ids case-insensitively and returns the first match, or null.
	 */
	public Slide findVariable(String id)
	{
		Slide retVal = null;
		for (int i = 0; i < variables.length; i++)
		{
			Slide variable = variables[i];
			if (variable.getSlideId().equalsIgnoreCase(id))
			{
				retVal = variable;
				break;
			}
		}
		return retVal;
	}

	public String toString()
	{
		return super.toString();
	}

	/**
	 * A null environment leaves every variable unchanged.
	 */
	public void bindEnvironment(WidgetConfig environment)
	{
		if (environment != null)
		{
			for (int i = 0; i < variables.length; i++)
			{
				variables[i].selectFocusWidgets(environment);
			}
		}
	}
}
