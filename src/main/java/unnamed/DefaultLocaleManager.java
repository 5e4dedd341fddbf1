/*
 * A LocaleManager that registers itself through init as soon as it is constructed.
 */
package unnamed;

public class DefaultLocaleManager extends LocaleManager {

	public DefaultLocaleManager() {
		init( this );
	}

}
