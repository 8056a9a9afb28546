package app.image.resource;

import app.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

/**
 * A class that contains the actual data for {@link Resource}.
 */
public abstract class WrappedResource<T> implements Resource<T> {

  public final T data;

  public WrappedResource(T data) {
    // Null is rejected here, so data, get() and getResourceClass() can rely on a non-null value.
    this.data = Preconditions.checkNotNull(data);
  }

  @Override
  public Class<T> getResourceClass() {
    // Unchecked cast of the runtime class, which may be a subclass of T.
    return (Class<T>) data.getClass();
  }

  @Override
  public final T get() {
    return data;
  }

  /**
   * Returns a value of 1, the default size for any resource that does not override {@link
   * Resource#getSize()}.
   */
  @Override
  public final int getSize() {
    return 1;
  }

  @Override
  public void recycle() {
  }
}
