package app.network;

import android.net.NetworkRequest;

import androidx.annotation.RequiresApi;

/**
 * The capability and transport lists that NetworkRequest gives itself from API 31.
 */
@RequiresApi(31)
public final class NetworkRequestApi31 {

  public static final NetworkRequestApi31 INSTANCE = new NetworkRequestApi31();

  private NetworkRequestApi31() {
  }

  public final int[] getCapabilities(NetworkRequest request) {
    return request.getCapabilities();
  }

  public final int[] getTransportTypes(NetworkRequest request) {
    return request.getTransportTypes();
  }
}
