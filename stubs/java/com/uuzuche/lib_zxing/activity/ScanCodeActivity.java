// Stand-in for com.uuzuche.lib_zxing.activity.ScanCodeActivity of lib_zxing (not served by any
// registry): a full-screen scan on the repository's ScannerView (camera preview, finder frame, frames
// decoded with the served ZXing core). The first code read is returned with result code 1212,
// "result_type" 1 and the text in "result_string"; a beep and a vibration mark it when asked for.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;

import com.uuzuche.lib_zxing.camera.CameraManager;
import com.uuzuche.lib_zxing.view.ScannerView;

import imageload.ImageCallback;

public class ScanCodeActivity extends Activity {
    public static final int RESULT_CODE = 1212;
    public static final int RESULT_SUCCESS = 1;
    private static final String EXTRA_BEEP = "play_beep";
    private static final String EXTRA_VIBRATE = "vibrate";

    private ScannerView scannerView;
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
        scannerView = new ScannerView(this);
        scannerView.vibrate = getIntent().getBooleanExtra(EXTRA_VIBRATE, true);
        scannerView.setAnalyzeCallback(new ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String text) {
                deliver(text);
            }

            @Override
            public void onLoadCancelled() {
            }
        });
        setContentView(scannerView);
    }

    private void deliver(String text) {
        if (done) {
            return;
        }
        done = true;
        if (getIntent().getBooleanExtra(EXTRA_BEEP, true)) {
            new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        Intent data = new Intent();
        data.putExtra("result_type", RESULT_SUCCESS);
        data.putExtra("result_string", text);
        setResult(RESULT_CODE, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (scannerView.captureHandler != null) {
            scannerView.captureHandler.quitSynchronously();
        }
        CameraManager.get().closeDriver();
        super.onDestroy();
    }
}
