package locatemap;

import android.os.Bundle;

import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocationReceiver;

/**
 * A map view that shows location fixes; the host activity forwards its lifecycle to it.
 */
public interface LocateMapView extends LocationReceiver {
    void moveToLocation(LocationInfo location);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();
}
