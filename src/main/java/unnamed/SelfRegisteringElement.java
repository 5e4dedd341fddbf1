package unnamed;

/**
 * Registers itself with init as soon as it is constructed.
 */
public class SelfRegisteringElement extends LocaleManager {

	public SelfRegisteringElement() {
		init( this );
	}

}
