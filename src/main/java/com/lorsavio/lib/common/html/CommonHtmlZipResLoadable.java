/*
 * Describes one HTML bundle that counts as ready once its unpacked folder exists under path in the
 * app's html_res_zip external files directory; otherwise loadRes fetches it. Loading shows a wait
 * dialog and checks and downloads two archives on a pool thread: the shared resources archive and
 * the one named by key. It then closes the dialog on the UI thread and reports through the
 * callback. setPath and setKey must be called before either method is used.
 */
package com.lorsavio.lib.common.html;

import android.os.AsyncTask;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.html.interfaces.IHtmlResLoadable;

import java.io.File;

import app.html.resources.HtmlResourceHelper;

import callback.CompletionCallback;

public class CommonHtmlZipResLoadable implements IHtmlResLoadable {
    private static final long serialVersionUID = 6080541696820709111L;

    public String path;
    public String key;

    @Override
    public boolean checkLoadReady (AbstractBasicActivity activity) {
        File dir = activity.getExternalFilesDir("html_res_zip");
        File htmlDir = new File(dir, path);
        return htmlDir.exists();
    }

    @Override
    public void loadRes(final AbstractBasicActivity activity, final CompletionCallback callback) {
        activity.showWaitDialog("加载资源中...");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String baseUrl = HtmlResourceHelper.getBaseUrl();
                final boolean flag1 = HtmlResourceHelper.checkAndDownloadZip(baseUrl+"/resources", "resources", true);
                // Both archives are attempted even when the first fails, and success needs both
                // flags.
                final boolean flag2 = HtmlResourceHelper.checkAndDownloadZip(baseUrl+ File.separator+key, key, true);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.closeWaitDialog();
                    }
                });

                // The callback runs on the pool thread, not the UI thread. With a null callback
                // only the dialog is closed.
                if (callback != null) {
                    if(flag1 && flag2) {
                        callback.onCompleted();
                    } else {
                        callback.onError();
                    }
                }
            }
        });

    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
