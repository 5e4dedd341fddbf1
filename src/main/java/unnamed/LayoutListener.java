/*
 * Callbacks about stored items: added, removed, changed or moved with a resource key, selected,
 * focused and closed.
 */
package unnamed;

public interface LayoutListener {
   void onItemAdded(final StoredItem item);

   void onItemRemoved(final StoredItem item);

   void onItemChanged(final StoredItem item, final ResourceKey key);

   void onItemSelected(final StoredItem item);

   void onItemMoved(final StoredItem item, final ResourceKey key);

   void onItemFocused(final StoredItem item);

   void onItemClosed(final StoredItem item);
}
