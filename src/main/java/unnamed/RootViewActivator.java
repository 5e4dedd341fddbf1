/*
 * Init step that calls showBack() on the presenter and then callback.proceed(), in that order.
 */
package unnamed;

public class RootViewActivator implements InitTask {
   private DisplayController presenter;

   public RootViewActivator(final DisplayController presenter) {
      this.presenter = presenter;
   }

   @Override
   public String getName() {
      return "RootViewActivator";
   }

   @Override
   public void run(final Callback callback) {
      this.presenter.showBack();
      callback.proceed();
   }
}
