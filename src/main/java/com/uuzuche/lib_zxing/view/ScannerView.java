/*
 * Hosts the camera preview surface and the viewfinder overlay, which are inflated from a layout,
 * and does not open the camera until the surface callback arrives. When the surface is created,
 * the shared CameraManager opens the driver and a CaptureHandler is built. Decode results come
 * back through onDecode, which the decoding flag gates. Each accepted result triggers beep and
 * vibration, is forwarded to the ImageCallback, and after one second asks the handler to restart
 * preview and clears the flag. surfaceDestroyed stops preview and closes the driver so that the
 * next surface can reopen it.
 */
package com.uuzuche.lib_zxing.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.Result;

import java.util.Vector;

import scanner.CaptureCallback;
import scanner.ConstructorMarker;
import scanner.ScannerLayouts;

import imageload.DisplayUtil;
import imageload.ImageCallback;

import com.uuzuche.lib_zxing.camera.CameraManager;

import com.uuzuche.lib_zxing.decoding.CaptureHandler;

/**
 * <p/>
 * 扫描区域布局，扫描界面的主要View
 */
public class ScannerView extends FrameLayout implements SurfaceHolder.Callback, CaptureCallback {

    /**
     * Created once in initCamera and kept across surface cycles; it is also returned by
     * getDecodeHandler and used to restart preview.
     */
    public CaptureHandler captureHandler;
    public boolean hasSurface;
    /**
     * Passed to CaptureHandler along with characterSet; this class never assigns either, so both
     * stay null unless set before the surface is created.
     */
    public Vector decodeFormats;
    public String characterSet;
    public ViewfinderView viewfinderView;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    /**
     * playBeep and vibrate both default to false, so feedback happens only when a caller sets
     * them.
     */
    public boolean playBeep;
    public boolean vibrate;

    public ImageCallback analyzeCallback;

    public Camera camera;

    public Context context;

    public interface CameraInitCallback {
    }

    /**
     * A null callback means decode results produce only beep and vibration, with nothing
     * forwarded.
     */
    public void setAnalyzeCallback(ImageCallback callback) {
        this.analyzeCallback = callback;
    }

    public void setCameraInitCallBack(CameraInitCallback cameraInitCallback) {
    }

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Runs from the constructor, so the CameraManager is initialised, with the application
     * context, before any surface callback can reach initCamera.
     */
    private void initView() {

        // 初始化屏幕显示设置值
        DisplayUtil.initScreenMetrics(context);

        // 初始化相机manager
        CameraManager.init(context.getApplicationContext());

        // 记录SurfaceView状态
        hasSurface = false;

        LayoutInflater.from(context).inflate(ScannerLayouts.scannerView, this);
        viewfinderView = findViewById(ConstructorMarker.viewfinderView);
        surfaceView = findViewById(ConstructorMarker.surfaceView);

        surfaceHolder = surfaceView.getHolder();
        // Registering here defers camera opening until surfaceCreated fires.
        surfaceHolder.addCallback(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    /**
     * If openDriver or getCamera throws, this returns before creating captureHandler, so
     * getDecodeHandler yields null and no restart is ever sent.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            camera = CameraManager.get().getCamera();
        } catch (Exception ioe) {
            return;
        }

        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet, viewfinderView);
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // hasSurface stops the driver from being opened twice for one surface; surfaceDestroyed
        // resets it.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Order matters: stop the preview, then drop the handlers from the preview and autofocus
        // callbacks so late frames or focus results reach no handler, then mark preview as
        // stopped and close the driver; the next surface opens it again.
        hasSurface = false;
        // Teardown runs only when a camera was obtained and the manager reports it open; the
        // camera field is not cleared afterwards.
        if (camera != null) {
            if (CameraManager.get().isOpen()) {
                if (!CameraManager.get().isPreviewCallbackEnabled()) {
                    camera.setPreviewCallback(null);
                }
                camera.stopPreview();
                CameraManager.get().getPreviewCallback().setHandler(null, 0);
                CameraManager.get().getAutoFocusCallback().setHandler(null, 0);
                CameraManager.get().setPreviewing(false);
                CameraManager.get().closeDriver();
            }
        }
    }

    /**
     * 扫描后的振动和声音提示
     */
    private void playBeepAndVibrate() {
        // beepSoundPool is never created in this class, so sound plays only after a caller assigns
        // both the pool and beepSoundId.
        if (playBeep && beepSoundPool != null) {
            beepSoundPool.play(beepSoundId, 1, 1, 1, 0, 1);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    public SoundPool beepSoundPool;
    public int beepSoundId;


    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Feedback plays before the result is checked, so even an empty result beeps. Non-empty text
     * goes to onImageLoaded with the bitmap, while a null or empty result goes to onLoadCancelled.
     */
    public final void handleDecode(Result result, Bitmap barcode) {
        playBeepAndVibrate();
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            if (analyzeCallback != null) {
                Log.d("ScannerView", "handleDecode:" + result.getText());
                analyzeCallback.onImageLoaded(barcode, result.getText());
            }
        } else {
            if (analyzeCallback != null) {
                analyzeCallback.onLoadCancelled();
            }
        }

        // 延迟1秒后重新开始扫描
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing decoding in the same delayed step means any result arriving within the
                // 1000 ms is dropped by onDecode.
                if (captureHandler != null) {
                    captureHandler.sendEmptyMessage(ConstructorMarker.restartPreview);
                }
                decoding = false;
            }
        }, 1000);
    }

    public boolean decoding = false;


    @Override
    public void onDecode(Result rawResult, Bitmap barcode) {
        // 避免重复处理扫描结果
        if (!decoding) {
            decoding = true;
            handleDecode(rawResult, barcode);
        }
    }

    @Override
    public Handler getDecodeHandler() {
        return captureHandler;
    }

    /**
     * 设置绘制框的上边距，负值忽略
     */
    public void setScanMarginTop(int marginTop) {
        // Zero is accepted; negative values are ignored.
        if (marginTop >= 0 && viewfinderView != null) {
            viewfinderView.setScanMarginTop(marginTop);
        }
    }
}
