/*
 * Bounded, thread-safe ring buffer in which put blocks while the queue is full and take blocks
 * while it is empty. Both wait on the object's own monitor and wake all waiters after every
 * change. put writes at head and take reads at tail, each wrapping modulo capacity, and count
 * tracks how many slots are filled. close wakes every waiter so that blocked calls return instead
 * of waiting forever.
 */
package unnamed;

public class FifoQueue {

  private final Object[] items;
  private final int capacity;
  private int count;
  private int head;
  private int tail;
  private boolean closed = false;


  public FifoQueue(int capacity) {
    if ((capacity < 0) || (capacity > 65535)) {
      throw new IllegalArgumentException(
          "The FifoQueue size can not exceed 65535");
    }
    // A requested capacity of zero becomes one, so the modulo steps in put and take never divide
    // by zero.
    this.capacity = (capacity > 0) ? capacity : 1;
    items = new Object[this.capacity];
    head = 0;
    tail = 0;
    count = 0;
  }

  public synchronized void close() {
    closed = true;
    notifyAll(); // Release W8-s
  }

  public synchronized boolean isEmpty() {
    return count == 0;
  }

  public synchronized boolean isFull() {
    return count == capacity;
  }

  public synchronized boolean put(Object item) throws InterruptedException {
    // Null items are refused, and nothing is accepted once the queue is closed.
    if ((item == null) || closed) {
      return false;
    }
    if (waitNotFull()) {
      items[head] = item;
      head = (head + 1) % capacity;
      count++;
      notifyAll(); // Release W8-s
      return true;
    }
    // Reached only when close ended the wait while the queue was still full, so the item is not
    // stored.
    notifyAll(); // Release W8-s
    return false;
  }

  public synchronized Object take() throws InterruptedException {
    waitNotEmpty();

    // Items still queued can be taken after close; only a closed, empty queue makes take return
    // null.
    if (!isEmpty()) {
      Object item = items[tail];
      // Clearing the slot drops the queue's reference, so a taken item is not kept alive by the
      // buffer.
      items[tail] = null;
      tail = (tail + 1) % capacity;
      count--;
      notifyAll(); // Release W8-s
      return item;
    }
    return null;
  }

  public synchronized boolean waitNotEmpty() throws InterruptedException {
    while (isEmpty() && !closed) {
      wait();
    }
    return !isEmpty();
  }

  public synchronized boolean waitNotFull() throws InterruptedException {
    while (isFull() && !closed) {
      wait();
    }
    return !isFull();
  }

  public synchronized boolean isClosed() {
    return closed;
  }
}
