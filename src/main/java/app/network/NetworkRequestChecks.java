package app.network;

import android.net.NetworkRequest;

import androidx.annotation.RequiresApi;

/**
 * One capability or transport of a NetworkRequest, asked one at a time (API 28 on).
 */
@RequiresApi(28)
public final class NetworkRequestChecks {

  public static final NetworkRequestChecks INSTANCE = new NetworkRequestChecks();

  private NetworkRequestChecks() {
  }

  public final boolean hasCapability(NetworkRequest request, int capability) {
    return request.hasCapability(capability);
  }

  public final boolean hasTransport(NetworkRequest request, int transportType) {
    return request.hasTransport(transportType);
  }
}
