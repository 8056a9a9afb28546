// Stand-in for com.uuzuche.lib_zxing.activity.ScanCodeActivity of lib_zxing (not served by any
// registry): a full-screen camera preview whose frames are decoded with the served ZXing core. The
// first code read is returned with result code 1212, "result_type" 1 and the text in
// "result_string"; a beep and a vibration mark it when asked for.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ScanCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final int RESULT_CODE = 1212;
    public static final int RESULT_SUCCESS = 1;
    private static final String EXTRA_BEEP = "play_beep";
    private static final String EXTRA_VIBRATE = "vibrate";

    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private volatile boolean decoding;
    private boolean done;

    public static void start(Activity activity, boolean playBeep, boolean vibrate, int requestCode) {
        Intent intent = new Intent(activity, ScanCodeActivity.class);
        intent.putExtra(EXTRA_BEEP, playBeep);
        intent.putExtra(EXTRA_VIBRATE, vibrate);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
        decodeThread = new HandlerThread("ScanDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || done || cam == null) {
            return;
        }
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, size.width, size.height);
                decoding = false;
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deliver(result.getText());
                        }
                    });
                }
            }
        });
    }

    private Result decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void deliver(String text) {
        if (done) {
            return;
        }
        done = true;
        if (getIntent().getBooleanExtra(EXTRA_BEEP, true)) {
            new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (getIntent().getBooleanExtra(EXTRA_VIBRATE, true)) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }
        Intent data = new Intent();
        data.putExtra("result_type", RESULT_SUCCESS);
        data.putExtra("result_string", text);
        setResult(RESULT_CODE, data);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        decodeThread.quitSafely();
        super.onDestroy();
    }
}
