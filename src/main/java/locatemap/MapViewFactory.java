package locatemap;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lorsavio.lib.component.view.FormLocateMapView;

/**
 * Creates the map view for location screens. Where the map engine cannot start (no native
 * renderer), a plain empty view is returned and the screen goes on without a map.
 */
public abstract class MapViewFactory {

    public static View createMapView(Context context) {
        try {
            return new FormLocateMapView(context);
        } catch (Throwable e) {
            e.printStackTrace();
            return new FrameLayout(context);
        }
    }
}
