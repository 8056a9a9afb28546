// Stand-in for com.uuzuche.lib_zxing.camera.CameraManager of lib_zxing (not served by any registry):
// the one camera of the scan screen. It opens the back camera onto the preview surface, hands single
// preview frames and auto-focus results to a handler as messages, and releases the camera.
package com.uuzuche.lib_zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    private static CameraManager instance;
    private final PreviewCallback previewCallback = new PreviewCallback();
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private Camera camera;
    private boolean previewing;

    private CameraManager() {
    }

    /** Creates the manager once; the camera's own defaults are used, so the context is not kept. */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static CameraManager get() {
        return instance;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isOpen() {
        return camera != null;
    }

    /** Frames are asked for one at a time, so no standing preview callback is left to clear. */
    public boolean isPreviewCallbackEnabled() {
        return true;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** The next preview frame goes to the handler as message (arg1 width, arg2 height, obj the NV21 bytes). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The next focus result goes to the handler as message, 1.5 s later. */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                autoFocusCallback.setHandler(null, 0);
            }
        }
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    public static final class PreviewCallback implements Camera.PreviewCallback {
        private Handler handler;
        private int message;

        public void setHandler(Handler handler, int message) {
            this.handler = handler;
            this.message = message;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler target = handler;
            handler = null;
            if (target != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                target.obtainMessage(message, size.width, size.height, data).sendToTarget();
            }
        }
    }

    public static final class AutoFocusCallback implements Camera.AutoFocusCallback {
        private Handler handler;
        private int message;

        public void setHandler(Handler handler, int message) {
            this.handler = handler;
            this.message = message;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler target = handler;
            handler = null;
            if (target != null) {
                target.sendMessageDelayed(target.obtainMessage(message, success), 1500);
            }
        }
    }
}
