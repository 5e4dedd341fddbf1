package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Content holding a list of actions and a list of extras.
 */
public class WidgetConfig implements Content {

		/** Actions of this content. */
		private Vector items;

		/** Extra entries. */
		private Vector extras;

		/**
		 * Both vectors are kept by reference; elements() needs items to be non-null, unlike
		 * applyAll.
		 */
		public WidgetConfig(final Vector items, final Vector extras) {
      this.items = items;
      this.extras = extras;
		}

		public Vector getExtras() {
			// Returned by reference, so changes made by callers show through.
			return extras;
		}


		public Enumeration elements() {
			// Enumerates the live vector passed to the constructor.
			return items.elements();
		}



		/**
		 * Pass the resolver to every action.
		 */
		public void applyAll(VariableResolver resolver) {
      // With null items nothing is done.
      if (items != null) {
        for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
          // Every item must be an ActionSet, or the cast throws.
          ActionSet action = (ActionSet) e.nextElement();
          action.setContext(resolver);
        }
      }
		}
} // End of class WidgetConfig
