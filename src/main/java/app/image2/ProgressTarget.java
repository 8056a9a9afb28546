/*
 * A Glide Target for download-only loads that also serves as the progress callback for its own
 * URL. Glide drives it: onLoadStarted registers it with ProgressHelper, and clearing, failure or a
 * ready file unregisters it, so progress events arrive only while a load is running. Subclasses
 * decide what happens with the file and with the progress events.
 */
package app.image2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public abstract class ProgressTarget implements Target, ProgressHelper.ProgressCallback {

    public final int width;
    public final int height;

    public final String url;

    public ProgressTarget(String url) {
        // SIZE_ORIGINAL on both sides passes the check in getSize, so the file is requested at its
        // original size.
        this(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, url);
    }

    public com.bumptech.glide.request.Request request;

    @Override
    public com.bumptech.glide.request.Request getRequest() {
        // Glide keeps the target's request here through setRequest and reads it back when the
        // target is cleared or reused.
        return request;
    }

    @Override
    public void setRequest(com.bumptech.glide.request.Request request) {
        this.request = request;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // This is reachable only through the three-argument constructor with a non-positive size
        // other than SIZE_ORIGINAL. In that case getSize throws instead of reporting a size.
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.onSizeReady(width, height);
    }


    @Override
    public void removeCallback(SizeReadyCallback cb) {
        // do nothing.
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        ProgressHelper.removeListener(url);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        ProgressHelper.addListener(url, this);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        ProgressHelper.removeListener(url);
    }

    @Override
    public void onStart() {
        // do nothing.
    }

    @Override
    public void onStop() {
        // do nothing.
    }

    @Override
    public void onDestroy() {
        // do nothing.
    }

    public ProgressTarget(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public void onFileReady(File resource, Transition transition) {
        ProgressHelper.removeListener(url);
    }
}
