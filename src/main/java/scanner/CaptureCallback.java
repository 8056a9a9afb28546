package scanner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

/**
 * What the scan's CaptureHandler talks to: the view that shows the preview and takes the codes read.
 */
public interface CaptureCallback {
    void drawViewfinder();

    Activity getActivity();

    Handler getDecodeHandler();

    void onDecode(Result result, Bitmap barcode);
}
