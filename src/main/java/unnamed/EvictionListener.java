package unnamed;

/**
 * Decides per entry. onEvicted follows only an eviction that actually took place.
 */
public interface EvictionListener {
    /**
     * Reports whether the entry with this key and value may be evicted.
     */
    public abstract boolean canEvict(Object key, Object value);

    /**
     * Told after the entry has been evicted; called only when canEvict allowed it or the eviction
     * was forced.
     */
    public abstract void onEvicted(Object key, Object value);

}
