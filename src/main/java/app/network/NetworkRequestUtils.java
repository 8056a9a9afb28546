/*
 * Lists the capability ids and transport ids that a NetworkRequest carries, as int arrays. On API
 * 31 and higher the work goes to NetworkRequestApi31. Below that, a fixed table of ids is probed
 * through NetworkRequestChecks, and each id found is kept in table order rather than numeric
 * order.
 */
package app.network;

import android.net.NetworkRequest;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class NetworkRequestUtils {

  public static final int[] defaultTypes = new int[] {13, 15, 14};

  /**
   * Returns the array itself, not a copy, so a write to it changes it for every caller.
   */
  public static final int[] getDefaultTypes() {
    return defaultTypes;
  }

  public static final int[] getCapabilities(NetworkRequest request) {
    // The request must be non-null; checkNotNullParameter rejects null before any lookup.
    Intrinsics.checkNotNullParameter(request, "<this>");
    if (Build.VERSION.SDK_INT >= 31) {
      return NetworkRequestApi31.INSTANCE.getCapabilities(request);
    } else {
      // below API 31 every known capability id is checked one by one
      int[] arr = new int[] {17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 36, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16, 6, 9};
      Collection destination = new ArrayList();
      int i = 0;
      // count must equal the table length of 30. A larger count would index past the array, and a
      // smaller one would skip ids.
      int count = 30;

      while (true) {
        int capability;
        if (i >= count) {
          return CollectionsKt.toIntArray(destination);
        }

        capability = arr[i];
        NetworkRequestChecks checks = NetworkRequestChecks.INSTANCE;
        if (checks.hasCapability(request, capability)) {
          destination.add(capability);
        }

        ++i;
      }

    }
  }

  public static final int[] getTransportTypes(NetworkRequest request) {
    Intrinsics.checkNotNullParameter(request, "<this>");
    if (Build.VERSION.SDK_INT >= 31) {
      return NetworkRequestApi31.INSTANCE.getTransportTypes(request);
    } else {
      // below API 31 every known transport id is checked one by one
      int[] arr = new int[] {2, 0, 3, 6, 10, 9, 8, 4, 1, 5};
      Collection destination = new ArrayList();
      int i = 0;

      // This is the same probing loop as in getCapabilities, bounded by the 10-entry transport
      // table.
      for (int count = 10; i < count; ++i) {
        int transport = arr[i];
        NetworkRequestChecks checks = NetworkRequestChecks.INSTANCE;
        if (checks.hasTransport(request, transport)) {
          destination.add(transport);
        }
      }

      return CollectionsKt.toIntArray(destination);
    }
  }
}
