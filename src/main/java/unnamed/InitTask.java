/*
 * A named start-up step whose run is handed a Callback for continuing the sequence.
 */
package unnamed;

public interface InitTask {
    String getName();

    void run(Callback callback);
}
