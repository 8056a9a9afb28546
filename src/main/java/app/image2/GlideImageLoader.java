/*
 * Loads images for an image viewer through Glide as downloaded files, tracking each load by an
 * integer id. loadImage builds a ProgressTarget that forwards Glide and download-progress events
 * to the caller's callback, stores it in pendingTargets under the id, and starts a download-only
 * request into it. The constructor runs ProgressHelper.installInterceptor before any load, so
 * network progress can reach those targets. cancel and cancelAll clear stored targets through the
 * shared RequestManager, while prefetch loads run untracked.
 */
package app.image2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.request.target.Target;
import com.github.piasy.biv.loader.glide.GlideLoaderException;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import com.github.piasy.biv.loader.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    /**
     * Targets keyed by caller id. An entry leaves only through removeTarget, so a successful load
     * stays here until its id is cancelled or reused.
     */
    public final ConcurrentHashMap<Integer, ProgressTarget> pendingTargets;

    public final RequestManager requestManager;

    public GlideImageLoader(Context context, OkHttpClient client){
        pendingTargets = new ConcurrentHashMap<>();
        ProgressHelper.installInterceptor(Glide.get(context), client);
        requestManager = Glide.with(context);
    }

    public static GlideImageLoader create(Context context) {
        // A null client makes installInterceptor build a fresh OkHttpClient instead of deriving
        // one from an existing client.
        return createWithClient(context, null);
    }

    public static GlideImageLoader createWithClient(Context context, OkHttpClient client) {
        return new GlideImageLoader(context, client);
    }


    @Override
    public void cancelAll() {
        // The iterator of a ConcurrentHashMap's key set tolerates removal while it runs, so cancel()
        // can remove entries inside this loop.
        for (int key : pendingTargets.keySet()) {
            cancel(key);
        }
    }



    @Override
    public void loadImage(final int id, final Uri uri,final ImageLoader.Callback listener) {
        ProgressTarget target = new ProgressTarget(uri.toString()) {
            @Override
            public void onFinish() {

                listener.onFinish();
            }

            @Override
            public void onDownloadStart() {
                listener.onStart();
            }


            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onResourceReady(Object resource1, Transition transition) {
                // The cast holds because loadTarget requests downloadOnly, whose resource is the
                // downloaded File.
                File resource = (File) resource1;
                onFileReady(resource, transition);
            }

            @Override
            public void onFileReady(File resource, Transition transition) {
                // super unregisters this URL's progress callback first. The listener then gets
                // onCacheHit with the detected image type, followed by onSuccess.
                super.onFileReady(resource, transition);
                listener.onCacheHit(com.github.piasy.biv.metadata.ImageInfoExtractor.getImageType(resource), resource);
                listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                listener.onFail(new GlideLoaderException(errorDrawable));
            }
        };


        // Clearing any earlier target for the same id first stops that request, so only one load
        // per id stays live. Glide's clear calls onLoadCleared, which drops that target's progress
        // callback.
        removeTarget(id);
        putTarget(id, target);
        loadTarget(uri, target);
    }

    @Override
    public void cancel(int id) {
        removeTarget(id);
    }

    @Override
    public void prefetch(Uri uri) {
        // Prefetch targets are never stored in pendingTargets, so cancelAll() and cancel() cannot cancel them.
        loadTarget(uri, new PrefetchTarget());
    }

    public final void putTarget(int id, ProgressTarget target) {
        pendingTargets.put(id, target);
    }

    public final void removeTarget(int id) {
        ProgressTarget target = pendingTargets.remove(id);
        if (target != null) {
            requestManager.clear(target);
        }
    }

    public void loadTarget(Uri uri, Target target) {
        requestManager.downloadOnly().load(uri).into(target);
    }
}
