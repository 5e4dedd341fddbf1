/*
 * Start-up step named "Frequency" that calls tuneToSavedChannel on the player and then calls
 * callback.proceed in the same call.
 */
package unnamed;

public class FrequencyStep implements InitTask {
    private RadioPlayer dispatcher;

    public FrequencyStep(RadioPlayer dispatcher) {
        this.dispatcher = dispatcher;
    }

    public String getName() {
        return "Frequency";
    }

    public void run(Callback callback) {
        dispatcher.tuneToSavedChannel();
        callback.proceed();
    }
}
