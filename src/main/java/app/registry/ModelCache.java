/*
 * Caches lists under a pair of model and data classes, reusing one pooled MultiClassKey for
 * lookups. borrowList returns the stored list, or null when that pair was never put.
 */
package app.registry;

import androidx.annotation.Nullable;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("rawtypes")
public class ModelCache {
  public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

  public final androidx.collection.ArrayMap cache = new androidx.collection.ArrayMap();

  @Nullable
  public List borrowList(Class<?> modelClass, Class<?> dataClass) {
    // Taking the key with getAndSet(null) means two concurrent lookups never mutate the same key;
    // the loser allocates a new one.
    MultiClassKey key = keyRef.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey(modelClass, dataClass);
    } else {
      key.set(modelClass, dataClass);
    }
    List results;
    synchronized (cache) {
      results = (List) cache.get(key);
    }
    // Hands the key back only after the map read, so no other lookup can change it while it is in
    // use.
    keyRef.set(key);
    return results;
  }

  // Allocates a new key instead of reusing the pooled one.
  @SuppressWarnings("unchecked")
  public void put(
      Class<?> modelClass, Class<?> dataClass, List modelLoaders) {
    synchronized (cache) {
      // The stored key must stay unchanged for its hash to remain valid, so the pooled key cannot
      // be used here.
      cache.put(new MultiClassKey(modelClass, dataClass), modelLoaders);
    }
  }
}
