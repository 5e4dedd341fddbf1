package unnamed;

/**
 * Named configuration values; the typed getters take a fallback value.
 */
public interface ConfigReader {

	String getString( String s );

	String getStringOr( String s, String s1 );

	int getInt( String s, int i );

	double getDouble( String s, double d );

	long getLong( String s, long l );

	String getLanguage();

	ItemCollection getStore( Class class1 );

	int[] getVolumeLevels();

}
