/*
 * Read access to configuration: strings, numbers with caller-given defaults, the language,
 * per-class item stores and volume levels.
 */
package unnamed;

public interface ConfigReader {

	String getString( String key );

	String getStringOr( String key, String defaultValue );

	int getInt( String key, int defaultValue );

	double getDouble( String key, double defaultValue );

	long getLong( String key, long defaultValue );

	String getLanguage();

	ItemCollection getStore( Class clz );

	int[] getVolumeLevels();

}
