package app.registry;

import i3.h_2;
import i3.r_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings({"rawtypes", "unchecked"})
public class LoadPathCache {
    /**
     * put() 中结果为 null 时存入的空路径
     */
    public static final r_2 EMPTY_PATH = new r_2(Object.class, Object.class, Object.class,
            Collections.singletonList(new h_2(Object.class,
                    Object.class, Object.class,
                    Collections.emptyList(),
                    new v3.f_2(), null)),
            null);

    public final n.a_2 cache = new n.a_2();
    // One reusable key; getAndSet(null) hands it to a single caller at a time, and other callers
    // allocate their own.
    public final AtomicReference<c4.h_2> keyHolder = new AtomicReference<>();

    public r_2 get(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        c4.h_2 key = getKey(dataClass, resourceClass, transcodeClass);
        r_2 result;
        synchronized (cache) {
            result = (r_2) cache.get(key);
        }
        // The key goes back to the pool only after the lookup is done with it.
        keyHolder.set(key);
        return result;
    }

    public final c4.h_2 getKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        c4.h_2 key = keyHolder.getAndSet(null);
        if (key == null) {
            key = new c4.h_2();
        }
        key.b(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public boolean isEmptyPath(r_2 result) {
        return EMPTY_PATH.equals(result);
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
                    r_2 result) {
        synchronized (cache) {
            // A fresh key is stored because the pooled one gets overwritten; null is stored as
            // EMPTY_PATH so a cached miss differs from an absent entry.
            cache.put(new c4.h_2(dataClass, resourceClass, transcodeClass),
                    result == null ? EMPTY_PATH : result);
        }
    }
}
