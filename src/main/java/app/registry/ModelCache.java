package app.registry;

import androidx.annotation.Nullable;

import c4.h_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("rawtypes")
public class ModelCache {
  public final AtomicReference<h_2> keyRef = new AtomicReference<>();

  public final n.a_2 cache = new n.a_2();

  @Nullable
  public List borrowList(Class<?> modelClass, Class<?> dataClass) {
    // Taken from the pool so concurrent callers never share one key instance.
    h_2 key = keyRef.getAndSet(null);
    if (key == null) {
      key = new h_2(modelClass, dataClass);
    } else {
      key.a(modelClass, dataClass);
    }
    List results;
    synchronized (cache) {
      results = (List) cache.get(key);
    }
    keyRef.set(key);
    return results;
  }

  // Allocates a new key instead of reusing the pooled one.
  @SuppressWarnings("unchecked")
  public void put(
      Class<?> modelClass, Class<?> dataClass, List modelLoaders) {
    synchronized (cache) {
      // The pooled key is rewritten on each lookup, so storing it would corrupt this entry.
      cache.put(new h_2(modelClass, dataClass), modelLoaders);
    }
  }
}
