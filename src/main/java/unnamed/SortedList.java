package unnamed;

import java.util.Vector;

/**
 * Vector-backed list kept ordered from greatest to least by the comparator, with a private lock
 * guarding most operations. insertSorted finds each item's slot by binary search. sort reorders
 * the whole vector in place with a heap sort built on a min-heap, which yields the same
 * greatest-first order. contains, toString and isEmpty skip the lock and rely on Vector's own
 * synchronization.
 */
public class SortedList {

  private Vector items;

  private ObjectComparator comparator;

  private final byte[] lock = new byte[0];

  public SortedList(int initialCapacity, int capacityIncrement, ObjectComparator comparator) {
    items = new Vector(initialCapacity, capacityIncrement);
    this.comparator = comparator;
  }

  /**
   * Returns the index at which the item was placed; search and insert happen under one lock, so no
   * other insert can shift the slot in between.
   */
  public int insertSorted(Object item) {
    // Insert at the position found by binary search
    int ix;
    synchronized (lock) {
      ix = findInsertIndex(item);
      items.insertElementAt(item, ix);
    }

    return ix;
  }

  /**
   * Removes only the first element equal to the item, found by equals rather than by the
   * comparator.
   */
  public void remove(Object item) {
    synchronized (lock) {
      int index = items.indexOf(item);
      if (index > -1) {
        items.removeElementAt(index);
      }
    }
  }

  public void clear() {
    synchronized (lock) {
      items.removeAllElements();
    }
  }

  public int size() {
    synchronized (lock) {
      return items.size();
    }
  }

  public Object get(int index) {
    synchronized (lock) {
      return items.elementAt(index);
    }
  }

  /**
   * A negative comparison moves the search right, so smaller items go after larger ones. With [9,
   * 5, 1] and 7, the search compares with 5 (greater, so end becomes 0), then with 9 (smaller, so
   * start becomes 1), and returns 1, giving [9, 7, 5, 1]. An equal item returns the match's index
   * and is placed before it. An empty list yields 0.
   */
  private int findInsertIndex(Object item) {
    int start = 0;
    int end = -1;
    int pos = 0;
    synchronized (lock) {
      if (items.size() > 0) {
        end = items.size() - 1;
        while (start <= end) {
          pos = (start + end) / 2;
          int elt = comparator.compare(item, items.elementAt(pos));
          if (elt < 0) {
            pos++;
            start = pos;
          } else if (elt > 0) {
            end = pos - 1;
          } else {
            return pos;
          }
        }
        if (pos < 0) {
          pos = 0;
        }
      }
    }

    return pos;
  }

  public Object first() {
    Object item = null;
    synchronized (lock) {
      if (items.size() > 0) {
        item = items.elementAt(0);
      }
    }
    return item;
  }

  public boolean contains(Object item) {
    return items.contains(item);
  }

  public String toString() {
    return items.toString();
  }

  public boolean isEmpty() {
    return items.isEmpty();
  }

  /**
   * Each item takes the lock separately, so other threads' operations may interleave between
   * insertions.
   */
  public void addAll(Object[] list) {
    for (int i = 0; i < list.length; i++) {
      insertSorted(list[i]);
    }
  }

  public void sort() {
    synchronized (lock) {
      heapSort(items);
    }
  }

  /**
   * First builds a min-heap by sifting up each element from index 1. Then it repeatedly swaps the
   * smallest element at the root to the fence and restores the heap in front of the fence, leaving
   * the largest elements at the front.
   */
  private void heapSort(Vector v) {
    int fence = v.size() - 1;
    for (int i = 0; i <= v.size() - 2; ++i) {
      siftUp(v, i + 1);
    }
    while (fence > 0) {
      // Swap elementAt 0 and fence in heap
      Object temp = v.elementAt(fence);
      v.setElementAt(v.elementAt(0), fence);
      v.setElementAt(temp, 0);
      siftDown(v, 0, fence);
      --fence;
    }
  }

  private void siftDown(Vector v, int first, int leaf) {
    int parent = first;
    while (parent * 2 + 1 < leaf) { // a child exists
      int child = parent * 2 + 1;
      // The right child is considered only while it lies before the fence, and the smaller of the
      // two children is chosen for the swap.
      if ((child < leaf - 1) && (comparator.compare(v.elementAt(child), v.elementAt(child + 1))) >= 0) {
        child++;
      }
      // The sift stops once the parent is strictly smaller than its smaller child.
      if ((comparator.compare(v.elementAt(parent), v.elementAt(child))) < 0) {
        break;
      }
      // Swap elementAt parent and child
      Object temp = v.elementAt(parent);
      v.setElementAt(v.elementAt(child), parent);
      v.setElementAt(temp, child);
      parent = child;
    }
  }

  private void siftUp(Vector v, int leaf) {
    int child = leaf;
    while (child > 0) {
      // For any positive index, this equals (child - 1) / 2; for example, children 3 and 4 both
      // map to parent 1.
      int parent = (child - 1 - ((child - 1) % 2)) / 2;
      if (comparator.compare(v.elementAt(parent), v.elementAt(child)) < 0) {
        break;
      }
      // Swap elementAt child and parent
      Object temp = v.elementAt(parent);
      v.setElementAt(v.elementAt(child), parent);
      v.setElementAt(temp, child);
      child = parent;
    }
  }
}
