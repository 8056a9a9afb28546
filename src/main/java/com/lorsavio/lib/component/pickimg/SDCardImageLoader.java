package com.lorsavio.lib.component.pickimg;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lorsavio.lib.tool.util.ImageHelper;

/**
 * Loads images from storage off the main thread, each scaled down to the screen size divided by
 * the rate given, and shows one only while the view's tag still names its path (a recycled row
 * shows its own image).
 */
public class SDCardImageLoader {
    private final int screenWidth;
    private final int screenHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SDCardImageLoader(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void loadImage(final int smallRate, final String path, final ImageView imageView) {
        if (path == null) {
            return;
        }
        final int rate = Math.max(1, smallRate);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageHelper.decodeSampledFile(path, screenWidth / rate, screenHeight / rate);
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
