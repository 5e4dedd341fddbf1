/*
 * Holds back dispatchers until a resource loader is known. Before resolve is called,
 * resolveOrQueue queues each dispatcher. After that, it dispatches at once. resolve stores the
 * loader and drains the queue in arrival order, passing the descriptor's name to each dispatcher.
 */
package unnamed;

import java.util.Vector;

public class ListenerQueue {

  private Vector pending = new Vector();
  private NamedValues descriptor;
  private ResourceLoader resolver;

  public ListenerQueue(NamedValues descriptor) {
    this.descriptor = descriptor;
  }

  public void resolveOrQueue(Dispatcher listener) throws ContentException {

    if (resolver != null) {
      listener.dispatch(descriptor.getName(), resolver);
      return;
    }
    pending.addElement(listener);
  }

  public NamedValues getDescriptor() {
    return descriptor;
  }

  public void resolve(ResourceLoader resolver) throws ContentException {

    this.resolver = resolver;

    String key = descriptor.getName();

    // Each entry is removed only after its dispatch returns, so if a dispatch throws, that
    // listener and all later ones stay queued.
    while (pending.size() > 0) {
      ((Dispatcher) pending.elementAt(0)).dispatch(key, resolver);
      pending.removeElementAt(0);
    }
    // Shrinks the emptied vector's storage once every queued listener has been served.
    pending.trimToSize();
  }
}
