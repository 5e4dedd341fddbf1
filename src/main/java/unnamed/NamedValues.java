package unnamed;

/** A name with a list of values. */
public class NamedValues {

  /** The name of the values */
  private String name;

  /** The values */
  private String[] values;

  /**
   * Create a new NamedValue
   * @param name the name of the values
   * @param values the values
   */
  public NamedValues(String name, String[] values) {
    // Keeps the caller's array rather than a copy, so changes to it are visible through getValues.
    this.name = name;
    this.values = values;
  }

  /**
   * Get the values
   * @return the values
   */
  public String[] getValues() {
    return values;
  }

  /**
   * Get the name of the values
   * @return the name
   */
  public String getName() {
    return name;
  }

}
