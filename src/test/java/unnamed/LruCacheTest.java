package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LruCacheTest {

    @Test
    public void evictionPassesOverRefusedEntriesToTheOldestAllowed() {
        LruCache cache = new LruCache(1, 5, new EvictionListener() {
            public boolean canEvict(Object key, Object value) {
                return !key.equals("a") && !key.equals("c"); // a and c are locked
            }

            public void onEvicted(Object key, Object value) {
            }
        });
        cache.put("a", "1");
        cache.put("b", "2");
        cache.put("c", "3");
        cache.put("d", "4");
        // "a" is the oldest but locked, so "b", the oldest that may go, is evicted.
        assertTrue(cache.evictOne());
        assertFalse(cache.containsKey("b"));
        assertTrue(cache.containsKey("d"));
    }
}
