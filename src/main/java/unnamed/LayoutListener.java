package unnamed;

/**
 * Callbacks for changes to stored items in a layout.
 */
public interface LayoutListener {
   void onItemAdded(final StoredItem p0);

   void onItemRemoved(final StoredItem p0);

   void onItemChanged(final StoredItem p0, final ResourceKey p1);

   void onItemSelected(final StoredItem p0);

   void onItemMoved(final StoredItem p0, final ResourceKey p1);

   void onItemFocused(final StoredItem p0);

   void onItemClosed(final StoredItem p0);
}
