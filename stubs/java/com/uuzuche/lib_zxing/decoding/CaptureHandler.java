// Stand-in for com.uuzuche.lib_zxing.decoding.CaptureHandler of lib_zxing (not served by any
// registry): runs the scan. It starts the preview, decodes preview frames one at a time on its own
// thread with the served ZXing core, keeps the camera focusing, and hands a read code (with a grey
// picture of the frame) to the capture callback; after that it waits for the restart message.
package com.uuzuche.lib_zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.uuzuche.lib_zxing.camera.CameraManager;
import com.uuzuche.lib_zxing.view.ViewfinderView;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import scanner.CaptureCallback;
import scanner.ConstructorMarker;

/**
 * The constructor starts the decode thread and asks the camera for one frame to be sent to it.
 * decode posts DECODED or DECODE_FAILED back to the main looper, and a failure asks for the next
 * frame. Each AUTO_FOCUS message asks for another focus. After DECODED, no frame is requested
 * until the restartPreview message arrives.
 */
public final class CaptureHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int AUTO_FOCUS = 4;
    private final CaptureCallback callback;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("CaptureDecode");
    private final Handler decodeHandler;

    public CaptureHandler(CaptureCallback callback, Vector decodeFormats, String characterSet, ViewfinderView viewfinderView) {
        super(Looper.getMainLooper());
        this.callback = callback;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            int[] pixels = source.renderThumbnail();
            Bitmap picture = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            obtainMessage(DECODED, new Object[] {result, picture}).sendToTarget();
        } catch (ReaderException | IllegalArgumentException e) {
            sendEmptyMessage(DECODE_FAILED);
        } finally {
            reader.reset();
        }
    }

    private void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        callback.drawViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ConstructorMarker.restartPreview) {
            restartPreviewAndDecode();
        } else if (msg.what == DECODED) {
            Object[] read = (Object[]) msg.obj;
            callback.onDecode((Result) read[0], (Bitmap) read[1]);
        } else if (msg.what == DECODE_FAILED) {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        } else if (msg.what == AUTO_FOCUS) {
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        }
    }

    /** Stops decoding and drops the messages still queued. */
    public void quitSynchronously() {
        decodeThread.quitSafely();
        removeCallbacksAndMessages(null);
    }
}
