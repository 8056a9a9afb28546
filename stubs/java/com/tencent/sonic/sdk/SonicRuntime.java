// Stand-in for com.tencent.sonic.sdk.SonicRuntime of VasSonic (not served by any registry): what the
// app supplies to the web-page cache engine. A plain stand-in: the engine of this stand-in caches
// nothing, so only the app's implementation of these hooks is kept.
package com.tencent.sonic.sdk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public abstract void showToast(CharSequence text, int duration);

    public abstract void log(String tag, int level, String message);

    public abstract String getCurrentUserAccount();

    public abstract boolean isNetworkValid();

    public abstract String getUserAgent();

    public abstract String getCookie(String url);

    public abstract boolean setCookie(String url, List<String> cookies);

    public abstract boolean isSonicUrl(String url);

    public abstract void postTaskToThread(Runnable task, long delayMillis);

    public abstract void notifyError(SonicSession session, String url, int errorCode);

    public abstract Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers);

    public abstract String getHostDirectAddress(String url);

    /** Where cached pages would go: the app's cache folder. */
    public File getSonicCacheDir() {
        File dir = new File(context.getCacheDir(), "sonic");
        dir.mkdirs();
        return dir;
    }
}
