/*
 * Listener interface that receives an int index through onIndex.
 */
package unnamed;

public interface IntListener {
    void onIndex(int index);
}
