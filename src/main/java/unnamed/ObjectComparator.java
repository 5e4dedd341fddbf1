/*
 * Ordering callback; SortedList uses only the sign of its result, both to place items and to
 * heap-sort them.
 */
package unnamed;

public interface ObjectComparator {

  public int compare(Object o1, Object o2);

}
