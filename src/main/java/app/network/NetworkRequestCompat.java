/*
 * Wraps an optional NetworkRequest held as an Object, with value equality. Two wrappers are equal
 * when both wrap null or their wrapped objects are equal, and the hash is 0 for null. A static
 * initializer builds the WorkManager-prefixed log tag exposed through Companion.getTag.
 */
package app.network;

import android.net.NetworkRequest;

import androidx.work.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a {@link NetworkRequest} as a plain object, so that it may also be null.
 */
public final class NetworkRequestCompat {

  public static final String TAG;

  public final Object wrapped;

  public NetworkRequestCompat(Object wrapped) {
    this.wrapped = wrapped;
  }

  public final NetworkRequest getNetworkRequest() {
    // A null wrapped value returns null, while an object that is not a NetworkRequest throws
    // ClassCastException.
    return (NetworkRequest) wrapped;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof NetworkRequestCompat)) return false;
    NetworkRequestCompat that = (NetworkRequestCompat) o;
    return Intrinsics.areEqual(wrapped, that.wrapped);
  }

  @Override
  public int hashCode() {
    return wrapped == null ? 0 : wrapped.hashCode();
  }

  @Override
  public String toString() {
    return "NetworkRequestCompat(wrapped=" + wrapped + ')';
  }

  /** Leaves the wrapped request null when bit 0 of {@code mask} is set. */
  public NetworkRequestCompat(Object wrapped, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : wrapped);
  }

  public static final class Companion {
    public Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final String getTag() {
      return TAG;
    }
  }

  public static final Companion companion;

  static {
    companion = new Companion(null);
    String tag = Logger.tagWithPrefix("NetworkRequestCompat");
    Intrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(...)");
    TAG = tag;
  }
}
