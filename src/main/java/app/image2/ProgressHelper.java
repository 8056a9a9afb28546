/*
 * Reports download progress for Glide's network loads by swapping Glide's URL loader for one
 * backed by an OkHttpClient that carries a progress interceptor. The interceptor wraps each
 * response body, so every read passes the running byte count to a ProgressListener. The
 * ProgressDispatcher looks up the callback registered for the request URL, with its query string
 * removed, and turns the counts into start, percent and finish events. addListener and
 * removeListener work on the dispatcher's static maps, so a callback must be registered before the
 * body is read to see any events.
 */
package app.image2;

import com.bumptech.glide.Glide;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public abstract class ProgressHelper {

    public static Interceptor createProgressInterceptor(final ProgressListener progressListener) {

        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Only the body is replaced, and status and headers pass through unchanged.
                // Nothing is counted until the caller reads the body.
                Response originalResponse = chain.proceed(request);
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(request.url(), originalResponse.body(),
                                progressListener))
                        .build();
            }
        };
    }

    public static void addListener(String url, ProgressCallback progressCallback) {
        ProgressDispatcher.register(url, progressCallback);
    }

    public static void removeListener(String url) {
        ProgressDispatcher.unregister(url);
    }

    public static class ProgressResponseBody extends ResponseBody {

        public final HttpUrl url;

        public ProgressResponseBody(HttpUrl url,
                              ResponseBody responseBody,
                              ProgressListener progressListener) {
            this.url = url;
            this.body = responseBody;
            this.listener = progressListener;
        }

        public final ResponseBody body;
        public final ProgressListener listener;
        public BufferedSource bufferedSource;

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        public final Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                public long bytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // At end of stream super.read returns -1, and the count is set to the full
                    // length, so the dispatcher sees bytesRead reach contentLength and sends
                    // onFinish. The -1 is still returned to the caller.
                    long bytesReadThisTime = super.read(sink, byteCount);
                    long fullLength = body.contentLength();
                    if (bytesReadThisTime == -1L) {
                        // EOF
                        bytesRead = fullLength;
                    } else {
                        bytesRead += bytesReadThisTime;
                    }
                    listener.update(url, bytesRead, fullLength);
                    return bytesReadThisTime;
                }
            };
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is built once and cached, so repeated source() calls share one
            // byte counter instead of each starting again from zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(body.source()));
            }
            return bufferedSource;
        }
    }



    public static class ProgressDispatcher implements ProgressListener {

        public static final Map<String, ProgressCallback> listeners =
                Collections.synchronizedMap(new HashMap<String, ProgressCallback>());
        public static final Map<String, Integer> progresses =
                Collections.synchronizedMap(new HashMap<String, Integer>());

        public static void register(String url, ProgressCallback progressCallback) {
            listeners.put(stripQuery(url), progressCallback);
        }

        public static void unregister(String url) {
            listeners.remove(stripQuery(url));
            progresses.remove(stripQuery(url));
        }

        public static String stripQuery(String url) {
            return url.split("\\?")[0];
        }

        @Override
        public void update(HttpUrl httpUrl, long bytesRead, long contentLength) {
            String url =  stripQuery(httpUrl.toString());
            ProgressCallback progressCallback = listeners.get(url);
            if (progressCallback != null) {
                Integer lastProgress = progresses.get(url);
                // No stored percent means this is the first update since registration, so
                // onDownloadStart fires once before any progress.
                if (lastProgress == null) {
                    progressCallback.onDownloadStart();
                }
                // This also covers an unknown length: OkHttp reports -1, which is at most any byte
                // count, so such a download finishes on its first read.
                if (contentLength <= bytesRead) {
                    progressCallback.onFinish();
                    unregister(url);
                    return;
                }
                // For example, 512 of 2048 bytes gives 25. The callback hears only when the whole
                // percent changes.
                int progress = (int) ((float) bytesRead / contentLength * 100);
                if (lastProgress == null || progress != lastProgress) {
                    progresses.put(url, progress);
                    progressCallback.onProgress(progress);
                }
            }

        }
    }

    public static void installInterceptor(Glide glide, OkHttpClient client) {
        OkHttpClient.Builder builder;
        if (client != null) {
            builder = client.newBuilder();
        } else {
            builder = new OkHttpClient.Builder();
        }
        builder.addNetworkInterceptor(createProgressInterceptor(new ProgressDispatcher()));

        // Replacing the GlideUrl-to-InputStream loader affects the whole Glide registry, so the
        // client from the latest call serves every later network load.
        glide.getRegistry().replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));

    }

    public interface ProgressCallback {

        void onDownloadStart();

        void onFinish();

        void onProgress(int progress);
    }

    public interface ProgressListener {

        void update(HttpUrl url, long bytesRead, long contentLength);
    }
}
