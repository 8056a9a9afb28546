/*
 * Caches Glide LoadPath values by the triple of data, resource and transcode classes. Lookups
 * borrow a MultiClassKey from keyHolder and hand it back afterwards, so repeated get calls reuse
 * one key object. put always builds a new key, because the map keeps it. A null result is stored
 * as EMPTY_PATH, so callers can tell a triple known to have no path (isEmptyPath) from one not
 * cached yet (get returns null).
 */
package app.registry;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LoadPathCache {
    /**
     * put() 中结果为 null 时存入的空路径
     */
    public static final LoadPath EMPTY_PATH = new LoadPath(Object.class, Object.class, Object.class,
            Collections.singletonList(new DecodePath(Object.class,
                    Object.class, Object.class,
                    Collections.emptyList(),
                    new com.bumptech.glide.load.resource.transcode.UnitTranscoder(), null)),
            null);

    // Guarded by synchronizing on the map itself, not on this object.
    public final androidx.collection.ArrayMap cache = new androidx.collection.ArrayMap();
    public final AtomicReference<com.bumptech.glide.util.MultiClassKey> keyHolder = new AtomicReference<>();

    public LoadPath get(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        com.bumptech.glide.util.MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
        LoadPath result;
        synchronized (cache) {
            result = (LoadPath) cache.get(key);
        }
        // Returns the borrowed key to the pool after the lookup, so the next getKey can reuse it.
        keyHolder.set(key);
        return result;
    }

    public final com.bumptech.glide.util.MultiClassKey getKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // getAndSet(null) gives this caller sole use of the pooled key; a concurrent caller sees
        // null and allocates its own.
        com.bumptech.glide.util.MultiClassKey key = keyHolder.getAndSet(null);
        if (key == null) {
            key = new com.bumptech.glide.util.MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public boolean isEmptyPath(LoadPath result) {
        // True for the stored EMPTY_PATH that put substitutes for null, and false when get
        // returned null for an uncached triple.
        return EMPTY_PATH.equals(result);
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
                    LoadPath result) {
        synchronized (cache) {
            // A fresh key is stored because the pooled key is mutated by later lookups and would
            // corrupt the map's entry.
            cache.put(new com.bumptech.glide.util.MultiClassKey(dataClass, resourceClass, transcodeClass),
                    result == null ? EMPTY_PATH : result);
        }
    }
}
