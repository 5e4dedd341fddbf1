/*
 * Callback that receives content elements one at a time.
 */
package unnamed;

public interface ElementHandler {
  void handle(Content element);
}
