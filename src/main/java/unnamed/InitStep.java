/*
 * Start-up step named "Init" that calls prepare on the screen and then calls callback.proceed in
 * the same call.
 */
package unnamed;

public class InitStep implements InitTask {
    private final RadioScreen controller;

    public InitStep(RadioScreen controller) {
        this.controller = controller;
    }

    public void run(Callback callback) {
        controller.prepare();
        callback.proceed();
    }

    public String getName() {
        return "Init";
    }
}
