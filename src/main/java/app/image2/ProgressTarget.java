package app.image2;

import android.graphics.drawable.Drawable;

import a4.b_2;

import c4.j_2;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * A Glide target that receives progress for its URL from load start until the load is cleared,
 * fails or finishes.
 */
public abstract class ProgressTarget implements Target, ProgressHelper.ProgressCallback {

    public final int width;
    public final int height;

    public final String url;

    public ProgressTarget(String url) {
        // Without explicit sizes, both sides are SIZE_ORIGINAL, so the load asks for the source
        // size.
        this(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, url);
    }

    public z3.b_2 request;

    @Override
    public z3.b_2 getRequest() {
        return request;
    }

    @Override
    public void setRequest(z3.b_2 request) {
        this.request = request;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // Throws instead of calling back, so the load does not start with an invalid size.
        if (!j_2.s(width, height)) {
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

    /**
     * Subclasses that override this must call super, or the progress callback stays registered.
     */
    public void onFileReady(File resource, b_2 transition) {
        ProgressHelper.removeListener(url);
    }
}
