/*
 * Wraps a Glide RequestManager for one request chain. with() creates the wrapper, asBitmap() picks
 * bitmap decoding, a load method builds the request from a URL, file, bitmap or resource id,
 * apply() adds options, and into() hands the result to an ImageView or target. The builder lives
 * in the request field, so the calls must come in that order.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import imageoptions.ImageRequestOptions;

/**
 * Fluent image loading over Glide: ImageLoader.with(ctx)[.asBitmap()].load..(source)[.apply(options)].into(view or target).
 */
public class ImageLoader {
    private final RequestManager manager;
    private boolean asBitmap;
    /**
     * Null until a load method runs, so apply() or into() before any load throws
     * NullPointerException.
     */
    private RequestBuilder<?> request;

    private ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    /** Decodes to a Bitmap, for targets that take one. */
    public ImageLoader asBitmap() {
        asBitmap = true;
        return this;
    }

    private ImageLoader source(Object model) {
        // asBitmap is read only here, so calling asBitmap() after a load does not change that
        // request; a second load replaces the first request.
        request = (asBitmap ? manager.asBitmap() : manager.asDrawable()).load(model);
        return this;
    }

    public ImageLoader load(String url) {
        return source(url);
    }

    public ImageLoader loadUrl(String url) {
        return source(url);
    }

    public ImageLoader loadFile(File file) {
        return source(file);
    }

    public ImageLoader loadBitmap(Bitmap bitmap) {
        return source(bitmap);
    }

    public ImageLoader loadResource(int resId) {
        return source(resId);
    }

    public ImageLoader apply(ImageRequestOptions options) {
        request = request.apply(options.toGlideOptions());
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }

    public void intoView(ImageView view) {
        into(view);
    }

    /**
     * The cast is unchecked: T must be Bitmap after asBitmap() and Drawable otherwise, or the
     * mismatch only shows at run time.
     */
    @SuppressWarnings("unchecked")
    public <T> void into(Target<T> target) {
        ((RequestBuilder<T>) request).into(target);
    }
}
