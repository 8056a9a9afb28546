/*
 * Wraps OkHttp in a few preset instances and many overloads that all lead into four paths.
 * newRequest builds every request with its headers. execute runs a request on the calling thread.
 * enqueue runs it on OkHttp's threads and hands the outcome to deliver, which posts it to the main
 * thread. uploadFile and uploadMultipart return an unstarted Call whose body reports progress.
 * Instances differ only in their timeouts and in whether the common header is added.
 */
package com.lorsavio.net.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.utils.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Every HTTP request of the app goes through here. All instances share one dispatcher and
 * connection pool, so a tag cancelled on any instance stops the calls of all of them. Each request
 * carries the token, the header content and the accept language that NetPostMgr's NetConfig gives;
 * commonHeaderInstance also adds the NetConfig's common header. Async results arrive on the main
 * thread; a call that was cancelled reports nothing. Sync methods return the body of a 2xx answer,
 * or null.
 */
public class OkHttpMgr
{
    /**
     * Content type for JSON bodies built by createBody.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private static final String TAG = "OkHttpMgr";

    /**
     * Defaults of 30 s to connect and 60 s to read and write. newInstance derives its clients from
     * this one through newBuilder.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Each one is created on first use inside a synchronized getter. instance and jsonInstance are
     * separate objects with the same client and the same settings.
     */
    private static OkHttpMgr instance, jsonInstance, uploadInstance, attachmentInstance, commonHeaderInstance;

    /**
     * Created lazily in deliver under the class lock, bound to the main looper.
     */
    private static Handler mainHandler;

    private final OkHttpClient client;

    /**
     * When true, newRequest also adds the NetConfig common header.
     */
    private final boolean useCommonHeader;

    private OkHttpMgr(OkHttpClient client, boolean useCommonHeader)
    {
        this.client = client;
        this.useCommonHeader = useCommonHeader;
    }

    //---------------------------------------------instances------------------------------------------

    public static synchronized OkHttpMgr getInstance()
    {
        if (instance == null)
            instance = new OkHttpMgr(BASE_CLIENT, false);
        return instance;
    }

    public static synchronized OkHttpMgr getJsonInstance()
    {
        if (jsonInstance == null)
            jsonInstance = new OkHttpMgr(BASE_CLIENT, false);
        return jsonInstance;
    }

    /**
     * For multipart uploads: 5 minutes to write and to read.
     */
    public static synchronized OkHttpMgr getUploadInstance()
    {
        // 30 s to connect.
        if (uploadInstance == null)
            uploadInstance = newInstance(30, 300, 300);
        return uploadInstance;
    }

    /**
     * For attachments sent as the raw body: 10 minutes to write and to read.
     */
    public static synchronized OkHttpMgr getAttachmentInstance()
    {
        if (attachmentInstance == null)
            attachmentInstance = newInstance(30, 600, 600);
        return attachmentInstance;
    }

    public static synchronized OkHttpMgr commonHeaderInstance()
    {
        if (commonHeaderInstance == null)
            commonHeaderInstance = new OkHttpMgr(BASE_CLIENT, true);
        return commonHeaderInstance;
    }

    /**
     * A new instance with the given connect and read timeouts, in seconds.
     */
    public static OkHttpMgr newInstance(long connectTimeout, long readTimeout)
    {
        // The write timeout follows the read timeout, so newInstance(10, 120) gives 10 s to
        // connect and 120 s to read and to write.
        return newInstance(connectTimeout, readTimeout, readTimeout);
    }

    /**
     * Timeouts are in seconds. Every call makes a new client and a new instance; nothing is
     * cached.
     */
    private static OkHttpMgr newInstance(long connectTimeout, long readTimeout, long writeTimeout)
    {
        OkHttpClient client = BASE_CLIENT.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();
        return new OkHttpMgr(client, false);
    }

    public static OkHttpMgr getInstance(long connectTimeout, long readTimeout)
    {
        return newInstance(connectTimeout, readTimeout);
    }

    public static OkHttpMgr withTimeout(long connectTimeout, long readTimeout)
    {
        return newInstance(connectTimeout, readTimeout);
    }

    public static OkHttpMgr withTimeouts(long connectTimeout, long readTimeout)
    {
        return newInstance(connectTimeout, readTimeout);
    }

    //---------------------------------------------GET------------------------------------------

    public String getSync(String url, Object tag)
    {
        // null covers both a transport error and a non-2xx answer; the caller cannot tell them
        // apart.
        return execute(newRequest(url, tag, null), url);
    }

    public void getAsync(String url, ResultCallback callback, Object tag)
    {
        getAsyncWithHeader(url, callback, tag, null);
    }

    public void getAsyncWithHeader(String url, ResultCallback callback, Object tag, JSONObject header)
    {
        // Entries in header are added last, so they replace any standard header of the same name.
        enqueue(newRequest(url, tag, header), url, callback);
    }

    /**
     * Opens a download. The caller reads and closes the body; null when the server did not answer
     * with 2xx.
     */
    public ResponseBody download(String url, Object tag)
    {
        try
        {
            // A bad URL makes build() throw, which ends up in the catch. On a non-2xx answer the
            // response is closed here before null is returned.
            Response response = client.newCall(newRequest(url, tag, null).build()).execute();
            if (response.isSuccessful())
                return response.body();
            response.close();
        }
        catch (Exception e)
        {
            log("download " + url + " fail: " + e);
        }
        return null;
    }

    public ResponseBody getResponseBody(String url, Object tag)
    {
        return download(url, tag);
    }

    //---------------------------------------------POST------------------------------------------

    /**
     * The body is the file when there is one, else the JSON, else empty. With isPost false the
     * request is a GET without a body.
     */
    public void postFileAsync(String url, String json, File file, ResultCallback callback, Object tag, boolean isPost)
    {
        postJsonAsync(url, json, file, callback, tag, null, isPost);
    }

    public String postFile(String url, String json, File file, Object tag, boolean isPost)
    {
        return postJsonSync(url, json, file, tag, isPost);
    }

    public void postJsonAsync(String url, String json, File file, ResultCallback callback, Object tag, JSONObject header, boolean isPost)
    {
        Request.Builder builder = newRequest(url, tag, header);
        // With isPost false no body is set, so the builder keeps its default GET and json and file
        // are ignored.
        if (isPost)
            builder.post(createBody(json, file));
        enqueue(builder, url, callback);
    }

    public String postJsonSync(String url, String json, File file, Object tag, boolean isPost)
    {
        Request.Builder builder = newRequest(url, tag, null);
        if (isPost)
            builder.post(createBody(json, file));
        return execute(builder, url);
    }

    public void postAsync(String url, String json, File file, JSONObject header, ResultCallback callback)
    {
        postJsonAsync(url, json, file, callback, null, header, true);
    }

    public void executePost(String url, String json, File file, ResultCallback callback, Object tag, boolean isPost)
    {
        postJsonAsync(url, json, file, callback, tag, null, isPost);
    }

    public String executePostSync(String url, String json, File file, Object tag, boolean isPost)
    {
        return postJsonSync(url, json, file, tag, isPost);
    }

    public void postForm(String url, FormBody formBody, Object tag, ResultCallback callback)
    {
        // The form goes out unchanged, with only the standard headers.
        enqueue(newRequest(url, tag, null).post(formBody), url, callback);
    }

    //---------------------------------------------multipart------------------------------------------

    public String postMultipartSync(String url, MultipartBody.Builder multipartBuilder, Object tag)
    {
        return execute(newRequest(url, tag, null).post(multipartBuilder.build()), url);
    }

    public String postMultipart(String url, MultipartBody.Builder multipartBuilder, Object tag)
    {
        return postMultipartSync(url, multipartBuilder, tag);
    }

    public void postMultipartAsync(String url, MultipartBody.Builder multipartBuilder, Object tag, ResultCallback callback)
    {
        enqueue(newRequest(url, tag, null).post(multipartBuilder.build()), url, callback);
    }

    public void postMultipart(String url, MultipartBody.Builder multipartBuilder, Object tag, ResultCallback callback)
    {
        postMultipartAsync(url, multipartBuilder, tag, callback);
    }

    /**
     * Adds the file as a form part; a null file name takes the file's own name.
     */
    public static void addFilePart(MultipartBody.Builder multipartBuilder, String name, String fileName, File file)
    {
        // The file is sent as octet-stream. An empty file name falls back to the file's own name,
        // just like null does.
        multipartBuilder.addFormDataPart(name, TextUtils.isEmpty(fileName) ? file.getName() : fileName, RequestBody.create(MEDIA_TYPE_STREAM, file));
    }

    public static void addFile(MultipartBody.Builder multipartBuilder, String name, String fileName, File file)
    {
        addFilePart(multipartBuilder, name, fileName, file);
    }

    public static void addFormFilePart(MultipartBody.Builder multipartBuilder, String name, String fileName, File file)
    {
        addFilePart(multipartBuilder, name, fileName, file);
    }

    //---------------------------------------------upload with progress------------------------------------------

    /**
     * Prepares a POST of the file (or the JSON) as the raw body; run it with executeCall.
     */
    public Call uploadFile(String url, String json, File file, ProgressListener listener)
    {
        // The tag is null, so cancelTag cannot reach this call; to stop it, cancel the returned
        // Call itself.
        return client.newCall(newRequest(url, null, null).post(new ProgressRequestBody(createBody(json, file), listener)).build());
    }

    public Call uploadMultipart(String url, MultipartBody.Builder multipartBuilder, ProgressListener listener)
    {
        return client.newCall(newRequest(url, null, null).post(new ProgressRequestBody(multipartBuilder.build(), listener)).build());
    }

    /**
     * Runs the call on this thread: the body of a 2xx answer, else null.
     */
    public String executeCall(Call call) throws IOException
    {
        // Unlike execute, an IOException reaches the caller instead of becoming null. The try
        // block closes the response in every case.
        try (Response response = call.execute())
        {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.string() : null;
        }
    }

    //---------------------------------------------cancel------------------------------------------

    /**
     * Cancels the queued and running calls with this tag, or with any tag of a collection of tags.
     */
    public void cancelTag(Object tag)
    {
        // A null tag does nothing. Collections are walked recursively, so a list [a, [b, c]]
        // cancels a, b and c.
        if (tag == null)
            return;
        if (tag instanceof Iterable)
        {
            for (Object one : (Iterable<?>) tag)
                cancelTag(one);
            return;
        }
        // Queued calls are checked as well as running ones, because a call held back by the
        // dispatcher's limits is only in the queued list. Tags match by equals, so equal strings
        // count as the same tag.
        for (Call call : client.dispatcher().queuedCalls())
            if (tag.equals(call.request().tag()))
                call.cancel();
        for (Call call : client.dispatcher().runningCalls())
            if (tag.equals(call.request().tag()))
                call.cancel();
    }

    public void cancel(Object tag)
    {
        cancelTag(tag);
    }

    public void cancelRequest(Object tag)
    {
        cancelTag(tag);
    }

    public void cancelRequests(Object tags)
    {
        cancelTag(tags);
    }

    //---------------------------------------------internals------------------------------------------

    private static RequestBody createBody(String json, File file)
    {
        // The file wins over the JSON. With neither, the body has zero length and no content type.
        if (file != null)
            return RequestBody.create(MEDIA_TYPE_STREAM, file);
        if (json != null)
            return RequestBody.create(MEDIA_TYPE_JSON, json);
        return RequestBody.create(null, new byte[0]);
    }

    /**
     * A URL that does not parse leaves the request without one, so build() fails inside the
     * callers' failure path.
     */
    private Request.Builder newRequest(String url, Object tag, JSONObject header)
    {
        Request.Builder builder = new Request.Builder().tag(tag);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl != null)
            builder.url(httpUrl);
        NetPostMgr config = NetPostMgr.INSTANCE;
        // addHeader skips any null or empty value, so a missing token sends no token header at
        // all.
        addHeader(builder, "token", config.getToken());
        addHeader(builder, "User-Agent", config.getHeaderContent());
        addHeader(builder, "Accept-Language", config.getAcceptLanguage());
        // Asks the server to close the connection after this answer, so the connection is not
        // reused.
        if (!config.keepAliveConnection())
            builder.header("Connection", "close");
        // Headers are applied in this order: standard ones, then the common header, then the
        // per-call header. Because header() replaces a header of the same name, the later ones
        // win.
        if (useCommonHeader)
            addHeaders(builder, config.getCommonHeader());
        addHeaders(builder, header);
        return builder;
    }

    private static void addHeaders(Request.Builder builder, JSONObject header)
    {
        if (header != null)
            for (String key : header.keySet())
                addHeader(builder, key, header.getString(key));
    }

    private static void addHeader(Request.Builder builder, String name, String value)
    {
        // Skips null or empty names and values, which OkHttp's header() would reject.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value))
            builder.header(name, value);
    }

    private String execute(Request.Builder builder, String url)
    {
        // The body is read fully with string() before the try block closes the response. A non-2xx
        // answer only logs its code.
        try (Response response = client.newCall(builder.build()).execute())
        {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null)
                return body.string();
            log(url + " answered " + response.code());
        }
        catch (Exception e)
        {
            log(url + " fail: " + e);
        }
        return null;
    }

    private void enqueue(Request.Builder builder, final String url, final ResultCallback callback)
    {
        final Call call;
        try
        {
            // build() throws when no URL was set. That failure reaches the callback, on the main
            // thread, with code 0.
            call = client.newCall(builder.build());
        }
        catch (Exception e)
        {
            log(url + " fail: " + e);
            deliver(callback, false, 0, e.toString());
            return;
        }
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                log(url + " fail: " + e);
                // A cancelled call reports nothing. Code 0 means no HTTP answer was received.
                if (!call.isCanceled())
                    deliver(callback, false, 0, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try (Response r = response)
                {
                    ResponseBody body = r.body();
                    // The body is read before checking for cancellation, so the response is
                    // consumed and closed either way. Reading happens on OkHttp's thread, not the
                    // main thread.
                    String text = body == null ? null : body.string();
                    if (call.isCanceled())
                        return;
                    if (r.isSuccessful())
                        deliver(callback, true, r.code(), text);
                    else
                        deliver(callback, false, r.code(), r.message());
                }
                catch (IOException e)
                {
                    // An error while reading the body takes the same path as a transport failure,
                    // including the check for cancellation.
                    onFailure(call, e);
                }
            }
        });
    }

    private static void deliver(final ResultCallback callback, final boolean success, final int code, final String text)
    {
        // Without a callback the outcome is only logged.
        if (callback == null)
            return;
        // Callbacks arrive on several OkHttp threads, so the lock keeps the handler from being
        // created twice.
        synchronized (OkHttpMgr.class)
        {
            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());
        }
        // Posting means the callback always runs later, on the main thread, even when enqueue was
        // called from it.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (success)
                    callback.onSuccess(text);
                else
                    callback.onFailure(code, text);
            }
        });
    }

    private static void log(String message)
    {
        if (DebugLog.debugEnabled)
            DebugLog.logMessage(TAG, message);
    }

    /**
     * Both methods run on the main thread through deliver.
     */
    public interface ResultCallback
    {
        void onSuccess(String result);

        void onFailure(int errorCode, String failureMsg);
    }

    /**
     * Called on whichever thread writes the request: OkHttp's own thread, or the caller's thread
     * when executeCall is used.
     */
    public interface ProgressListener
    {
        /**
         * @param progress percent of the body written, 0 to 100
         */
        void onProgressChanged(int progress);
    }

    /**
     * Reports the share of the body written so far.
     */
    private static class ProgressRequestBody extends RequestBody
    {
        private final RequestBody body;

        private final ProgressListener listener;

        ProgressRequestBody(RequestBody body, ProgressListener listener)
        {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType()
        {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException
        {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException
        {
            // The length comes from the wrapped body. An unknown length (-1) or an empty body
            // reports no progress, because of the total > 0 check below.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink)
            {
                // Counts across every write of this one writeTo. A later writeTo builds a new
                // sink, so counting starts again from 0.
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException
                {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Multiplying before dividing, in long, keeps whole percents without overflow:
                    // 500,000 of 2,000,000 bytes gives 25.
                    if (listener != null && total > 0)
                        listener.onProgressChanged((int) (written * 100 / total));
                }
            });
            body.writeTo(counting);
            // Buffered bytes reach the ForwardingSink only when they are emitted, so this flush
            // pushes out the rest and the last progress report (100) comes before writeTo returns.
            counting.flush();
        }
    }
}
