package app.image2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import a4.b_2;

import b3.c_2;
import b3.g_2;

import com.bumptech.glide.request.target.Target;
import com.github.piasy.biv.loader.glide.GlideLoaderException;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import app.imagecache.a_2;

/**
 * Keeps at most one tracked load per id. Starting a load for an id that is already tracked cancels
 * the earlier load first.
 */
public class GlideImageLoader implements a_2 {

    public final ConcurrentHashMap<Integer, ProgressTarget> pendingTargets;

    public final g_2 requestManager;

    public GlideImageLoader(Context context, OkHttpClient client){
        pendingTargets = new ConcurrentHashMap<>();
        ProgressHelper.installInterceptor(c_2.c(context), client);
        requestManager = c_2.t(context);
    }

    public static GlideImageLoader create(Context context) {
        // A null client makes ProgressHelper build a fresh OkHttpClient.
        return createWithClient(context, null);
    }

    public static GlideImageLoader createWithClient(Context context, OkHttpClient client) {
        return new GlideImageLoader(context, client);
    }


    @Override
    public void a() {
        // The iterator of a ConcurrentHashMap's key set tolerates removal while it runs, so c()
        // can remove entries inside this loop.
        for (int key : pendingTargets.keySet()) {
            c(key);
        }
    }



    @Override
    public void b(final int id, final Uri uri,final a_2.a_3 listener) {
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
            public void onResourceReady(Object resource1, b_2 transition) {
                File resource = (File) resource1;
                onFileReady(resource, transition);
            }

            @Override
            public void onFileReady(File resource, b_2 transition) {
                // The super call unregisters the progress callback before the listener is told of
                // success, so no progress events arrive after it.
                super.onFileReady(resource, transition);
                listener.onCacheHit(t6.a_2.a(resource), resource);
                listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The super call unregisters the progress callback before the failure is reported.
                super.onLoadFailed(errorDrawable);
                listener.onFail(new GlideLoaderException(errorDrawable));
            }
        };


        // Clear any earlier load under this id before storing the new target. Otherwise the old
        // request keeps running and can no longer be cancelled through this map.
        removeTarget(id);
        putTarget(id, target);
        loadTarget(uri, target);
    }

    @Override
    public void c(int id) {
        removeTarget(id);
    }

    @Override
    public void d(Uri uri) {
        // Prefetch targets are never stored in pendingTargets, so a() and c() cannot cancel them.
        loadTarget(uri, new PrefetchTarget());
    }

    public final void putTarget(int id, ProgressTarget target) {
        pendingTargets.put(id, target);
    }

    public final void removeTarget(int id) {
        ProgressTarget target = pendingTargets.remove(id);
        if (target != null) {
            requestManager.d(target);
        }
    }

    public void loadTarget(Uri uri, Target target) {
        requestManager.e().n(uri).h(target);
    }
}
