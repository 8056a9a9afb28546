/*
 * Downloads a URL into a file on a background thread and reports the outcome on the main thread
 * through a Handler. downloadAsync escapes spaces and calls downloadFile. downloadFile picks the
 * target file and either reuses an existing file or calls writeResponseToFile, which streams the
 * response body to disk. Success and failure are posted as message 3 (obj is the file path) or 4
 * (obj is text), and the handler closes the dialog and calls the listener. The volatile flags
 * canceled and showDialog are shared between the worker loop and the main thread.
 */
package com.lorsavio.lib.tool.util;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.net.util.OkHttpMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * 文件下载并且显示界面进度的工具，进度对话框实现了取消功能。
 */
public class DownloadUI {

    private static final     String TAG = "DownloadUI";
    public AbstractBasicActivity activity;
    /**
     * Written by the dialog's cancel button on the main thread and polled by the read loop on the
     * worker thread, hence volatile.
     */
    public volatile boolean    canceled = false;   // 是否取消下载
    /**
     * Set by writeResponseToFile for each download from the body size; until then it keeps the
     * value from the previous download, initially true, so an early failure still takes the
     * progress-dialog branch.
     */
    public volatile boolean    showDialog = true;// 是否显示对话框
    public String              title;

    public ProgressDialog      progressDialog;
    public IDownload           downloadListener;


    /**
     * Bound to the main looper, so dialog calls and onComplete/onFailed run on the UI thread.
     * Other what values are ignored, exceptions are only printed, and true marks every message
     * handled.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            try {
                switch (msg.what) {

                // 下载任务成功完成
                case 3: {
                   // Mirrors how the posted runnable in writeResponseToFile opened a dialog: the
                   // progress dialog when showDialog is set, the activity's wait dialog otherwise.
                   if(isShowDialog()){
                       if (progressDialog != null) {
                           progressDialog.dismiss();
                       }
                   }else{
                       getActivity().closeWaitDialog();
                   }
                    if (downloadListener != null) {
                        downloadListener.onComplete((String)msg.obj);
                    }
                    break;
                }

                // 下载任务失败
                case 4: {
                    if(isShowDialog()){
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }else{
                        getActivity().closeWaitDialog();
                    }
                    if (downloadListener != null) {
                        // The URL is passed as null; only the message text reaches the listener.
                        downloadListener.onFailed(null,(String)msg.obj);
                    }
                    break;
                }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    });

    public static void log(String log) {
        DebugLog.debug(TAG, log);
    }

    /**
     * 构造函数。
     */
    public DownloadUI(AbstractBasicActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    /**
     * 异步地下载文件。
     */
    public void downloadAsync(final String url, final String tmpDir, final String fileName) {
        // The static AsyncTask.execute runs on AsyncTask's serial executor, so downloads started
        // here run one after another, not in parallel.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String fileUrl ="";
                if(url!=null){
                    // Only spaces are escaped here, e.g. "a b.pdf" becomes "a%20b.pdf"; a null url
                    // becomes the empty string.
                    fileUrl = url.replaceAll(" ", "%20");
                }
                downloadFile(fileUrl,tmpDir, fileName);
            }
        });
    }

    /**
     * 下载文件，文件已存在时不再重新下载。
     */
    public final String downloadFile(String fileUrl, String tmpDir, String fileName) {
        // Returns the local path on success or null on any failure; in both cases a matching
        // message 3 or 4 is also posted to the handler.
        File file = null;
        if(TextUtils.isEmpty(fileName)){//默认用url中最后的一个单词作为名称
            Uri uri = Uri.parse(fileUrl);
            fileName = uri.getLastPathSegment();
            file = new File(tmpDir + File.separator + fileName);
            if (!isInsideDir(file, tmpDir)) {
                log("download file name invalid:" + fileName);
                String msg = "下载失败: 文件名无效\n";
                msg += "url: " + fileUrl;
                handler.obtainMessage(4, 0, 0, msg).sendToTarget();
                return null;
            }
        }else{//使用传进来的现成名称
            // A caller-supplied name is used as is, without the isInsideDir check.
            file = new File(tmpDir + File.separator + fileName);
        }
        // A failed mkdirs is only logged; opening the output stream later then throws and ends in
        // the catch below.
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                log("download mkdirs fail");
            }
        }

        boolean success = false;
        try {
            // Any existing file counts as already downloaded, whatever its contents, and success
            // is reported without showing a dialog.
            if (file.exists()) {
                if (DebugLog.debugEnabled) {
                    log("file is already exist and need not update:" + file.getPath());
                }
                handler.obtainMessage(3, 0, 0, file.getPath()).sendToTarget();
                success = true;
            } else {
                success = writeResponseToFile(fileUrl, file);
            }
            return success ? file.getPath() : null;

        } catch (Exception e) {
            e.printStackTrace();
            if (DebugLog.debugEnabled) {
                log("download failed \n" + e.toString());
            }
            String msg = "下载失败: " + e.toString() + "\n";
            msg += "url: " + fileUrl + "\n";
            msg += "file: " + file.getPath();
            handler.obtainMessage(4, 0, 0, msg).sendToTarget();
            return null;

        } finally {
            // Removes a partial or cancelled file on every unsuccessful path; deleteOnExit is the
            // fallback when delete itself throws.
            try {
                if (!success && file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                file.deleteOnExit();
            }
        }
    }


    /**
     * 文件下载的核心方法,通过OS对象输出流进行写操作.
     */
    public final boolean writeResponseToFile(String path, File file) throws IOException {
        if (DebugLog.debugEnabled) log("getDataSource start");
        // Reset for each write so that a cancel from an earlier download does not stop this one.
        this.canceled = false;
        // finalPath, not the raw url, is what onStart and onProgress receive.
        final String finalPath = StringUtils.encodeChineseChars(path,"utf-8");

        ResponseBody responseBody = OkHttpMgr.getInstance(20L, 60L).getResponseBody(finalPath,null);
        // A null body sends a failure message and returns false.
        if (responseBody == null) {
            log("getDataSource openConnection error-->url:" + finalPath);
            handler.obtainMessage(4, 0, 0, "下载失败\nurl: " + finalPath).sendToTarget();
            return false;
        }

        // 文件的大小
        final long fileSize = responseBody.contentLength();
        // contentLength is -1 when the length is unknown, so such bodies are treated as under 1 MB
        // (1048576 bytes) and get the wait dialog.
        if(fileSize<1024*1024){//文件小于1M時不显示进度框
            this.showDialog = false;
        }else{
            this.showDialog = true;
        }

        // 显示进度条
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread, so the read loop may start before progressDialog
                // exists; the loop therefore checks it for null.
                if(isShowDialog()){
                    showProgressDialog();
                }else{
                    getActivity().showWaitDialog("下载数据中...");
                }
                if (downloadListener != null) {
                    downloadListener.onStart(finalPath);
                }

            }
        });

        // 输入/输出流
        InputStream is = responseBody.byteStream();
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);

            // 复制缓存大小
            byte[] buffer = new byte[4096];
            // 读取长度
            int readLength = 0;

            // 下载文件长度
            int downLoadFileSize = 0;

            // read returns -1 at end of stream; the loop also stops on a 0-byte read.
            while ((readLength = is.read(buffer)) > 0) {
                os.write(buffer, 0, readLength);
                // 同时更新下载进度条
                downLoadFileSize += readLength;
                // E.g. 2621440 of 5242880 bytes gives 0.5 × 100 = 50; with fileSize -1 the ratio
                // is negative and is clamped to 0 below.
                int progress = (int) ((downLoadFileSize / (float) fileSize) * 100);
                if(progress<0){
                    progress = 0;
                }
                if (showDialog && progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
                if (downloadListener != null) {
                    downloadListener.onProgress(finalPath,progress);
                }
                // Checked after the chunk is written and reported, so at most one more 4096-byte
                // buffer lands on disk after cancel is pressed.
                if (canceled) {
                    break;
                }
            }

            if (canceled) {
                log("download file canceled:" + file.getPath());
                // Uses the obtainMessage(what, obj) form, so the text "下载取消" arrives as msg.obj
                // for onFailed.
                handler.obtainMessage(4, "下载取消").sendToTarget();
                FileUtils.deleteFile(file);
                is.close();
                os.flush();
                os.close();
                return false;
            } else {
                is.close();
                os.flush();
                os.close();
                if (downLoadFileSize >= 0) {
                    // An empty body still counts as success and leaves an empty file.
                    if (downLoadFileSize == 0) {
                        FileUtils.appendToFile(file, "");
                    }
                    log("download file succ:" + file.getPath());
                    handler.obtainMessage(3, 0, 0, file.getPath()).sendToTarget();
                    return true;
                } else {
                    log("download file fail:" + file.getPath());
                    String msg = "下载失败\n";
                    msg += "url: " + finalPath + "\n";
                    msg += "file: " + file.getPath();
                    handler.obtainMessage(4, 0, 0, "下载失败").sendToTarget();
                    return false;
                }
            }
        } finally {
            // Runs on normal return and on exceptions; the stream may already be closed by the
            // branches above, and the response body is always released here.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            responseBody.close();
        }
    }

    public void setDownloadListener(IDownload downloadListener) {
        this.downloadListener = downloadListener;
    }

    public final void showProgressDialog() {
        // Must run on the main thread, which is why it is only called from the runnable posted in
        // writeResponseToFile.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMax(100);
        // Back and outside touches are disabled, so the Cancel button is the only way out; it sets
        // canceled, which the worker loop polls. The maximum of 100 matches the percentage
        // computed in that loop.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        canceled = true;
                    }
                });

        progressDialog.show();
    }

    private AbstractBasicActivity getActivity(){
        return activity;
    }

    private static boolean isInsideDir(File file, String dir) {
        try {
            // A trailing separator is forced, so a dir of "/tmp/dl" does not accept "/tmp/dl2/x".
            // An IOException counts as outside.
            String base = new File(dir + File.separator).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isShowDialog(){
        return showDialog;
    }


    // 下载的状态回调
    public interface IDownload {
        /**
         * onStart, onComplete and onFailed arrive on the main thread via the handler, while
         * onProgress is called directly from the download thread.
         */
        void onStart(String url);
        void onProgress(String url, int progress);
        void onFailed(String url, String event);
        void onComplete(String filePath);
    }

}
