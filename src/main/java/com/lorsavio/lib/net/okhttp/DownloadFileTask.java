/*
 * Downloads a URL into saveDir/fileName on an AsyncTask and reports the outcome to a
 * DownloadCallback under requestKey. doInBackground calls download, which encodes Chinese
 * characters in the URL, picks a file name that does not clash with an existing file, and streams
 * the body in 4096-byte chunks while publishing a percentage. The cancelled flag is shared by
 * cancelDownload, the read loop and onDownloadFinished. Any exception also sets it, so both a
 * failure and a user cancel delete the file and end in callback.cancel; otherwise succ gets the
 * absolute path with type 2.
 */
package com.lorsavio.lib.net.okhttp;

import android.os.AsyncTask;

import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载文件AsyncTask
 */
public class DownloadFileTask extends AsyncTask{

    public String logTag =  "DownloadFileTask";

    public String requestKey; // 请求key,用于callback回调区分请求

    public String url;
    public String fileName;
    public String saveDir;

    public DownloadCallback callback;
    /**
     * Set by cancelDownload or by any exception in download; read after every chunk and again when
     * choosing between cancel and succ.
     */
    public boolean cancelled = false;


    /**
     * 构造函数
     * @param requestKey 请求key,用于callback回调时区分请求
     */
    public DownloadFileTask(String requestKey,String url, String fileName,String saveDir,DownloadCallback callback) {
        this.requestKey = requestKey;
        this.url = url;
        this.fileName = fileName;
        this.saveDir = saveDir;
        this.callback = callback;
    }

    /**
     * 取消当前下载
     */
    public void cancelDownload(){
        cancelled = true;
    }

    public String download(String... params) {
        DebugLog.debug(logTag,"download url:"+url);
        // The encoded form replaces the url field itself, so later reads of url see the encoded
        // string.
        url = StringUtils.encodeChineseChars(url,"utf-8");

        DebugLog.debug(logTag,"download encodeUrl:"+url);
        File file = null;
        InputStream is = null;
        FileOutputStream fs = null;

        try {
            file = new File(saveDir+File.separator+fileName);
            DebugLog.debug(logTag,"filepath:"+file.getPath());

            /* 
             * 如果当前文件已经存在，则创建新的文件名，防止覆盖之前的文件
             */
            file = FileUtils.getAvailableFile(file);
            DebugLog.debug(logTag,"filepath new:"+file.getPath());
            // The parent directories must exist before createNewFile, or it throws and the
            // download is reported as cancelled.
            FileUtils.ensureParentDir(file);
            file.createNewFile();

            URL myURL = new URL(url);
            URLConnection conn = myURL.openConnection();
            conn.connect();

            is = conn.getInputStream();
            // This is -1 when the server sends no length, and then no progress is published at
            // all.
            int fileSize = conn.getContentLength();// 根据响应获取文件大小

            fs = new FileOutputStream(file);

            byte[] buffer = new byte[4096];
            int len;

            int total = 0;
            while ((len = is.read(buffer)) > 0) {
                fs.write(buffer, 0, len);

                total += len;
                if (fileSize > 0) {
                    // The multiplication is done in long so large files do not overflow int:
                    // 30,000,000 bytes * 100 is larger than Integer.MAX_VALUE. For example, 1,000
                    // of 4,000 bytes gives 25.
                    int progress = (int) (total * 100L / fileSize);
                    publishProgress(new Integer[]{progress});
                }
                // The flag is checked only after a chunk has been written, so at most one more
                // buffer lands on disk after cancelDownload.
                if(cancelled){
                    break;
                }
            }

            is.close();
            fs.flush();
            fs.close();
        } catch (Exception e) {
            cancelled =true;
            e.printStackTrace();
        } finally {
            // The streams were already closed on the normal path, so these closes matter on the
            // exception path, and any error they throw is ignored.
            try { if (is != null) is.close(); } catch (Exception ignored) {}
            try { if (fs != null) fs.close(); } catch (Exception ignored) {}
        }

        if(DebugLog.debugEnabled){
            DebugLog.logMessage(logTag,"doInBackground done.");
            DebugLog.logMessage(logTag,"downloadTask isCancel:"+cancelled);
        }
        String res = null;
        if(cancelled){
            // The partially written file is removed and res stays null.
            FileUtils.deleteFile(file);

        }else{
            if(file!=null){
                res = file.getAbsolutePath();
            }
        }
        return res;
    }

    public void onDownloadFinished(String result) {
        if(DebugLog.debugEnabled) {
            DebugLog.logMessage(logTag, "onPostExecute");
        }

        if(cancelled) {
            if (callback != null){
                callback.cancel(requestKey);
            }
        } else {
            // Type 2 marks a download for the callback, and resp is always null here.
            if (callback != null)
                callback.succ(requestKey, result,2,null);
        }

    }

    public void onDownloadProgress(Integer... values) {
        if(callback!=null){
            callback.transing(requestKey, values[0]);
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        // download ignores its params because the URL, name and directory all come from the
        // constructor.
        return download((String[])params);
    }

    @Override
    public void onPostExecute(Object result) {
        onDownloadFinished((String) result);
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        onDownloadProgress((Integer[]) values);
    }

}
