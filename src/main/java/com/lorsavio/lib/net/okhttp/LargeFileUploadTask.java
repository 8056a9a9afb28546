/*
 * Uploads data through OkHttpMgr on an AsyncTask and can show a horizontal ProgressDialog with a
 * Cancel button. If no multipart builder is given, the public file field is sent alone; otherwise
 * the builder's body is sent. Progress from the OkHttpMgr listener goes through publishProgress to
 * onUploadProgress, which updates the dialog and callback.transing. A null result is reported
 * through callback.cancel. Any other result is parsed by NetWorkMgr.parseResult, and its message
 * is passed to succ with type 0. Set tag, dialogMessage and file before execute, because the
 * callbacks and onPreExecute read them.
 */
package com.lorsavio.lib.net.okhttp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.net.util.OkHttpMgr;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.MultipartBody;

/**
 * 大文件上传AsyncTask
 */
public class LargeFileUploadTask extends AsyncTask{
    /**
     * This field is kept so that cancelCall, run from the dialog's Cancel button, can cancel the
     * request that is in flight.
     */
    public Call call;
    public String tag;
    public OkHttpMgr httpMgr;
    public File file;
    public String url;
    public MultipartBody.Builder multipartBuilder;

    public ProgressDialog progressDialog;
    /**
     * A weak reference keeps the task from holding the Context alive; if the Context has been
     * collected, no dialog is shown.
     */
    public WeakReference<Context> contextRef;
    public String logTag = "LargeFileUploadTask";
    public String dialogMessage = "上传中...";
    public boolean hideDialog;
    public DownloadCallback callback;

    public LargeFileUploadTask(Context context, String url, MultipartBody.Builder multipartBuilder, DownloadCallback callback,boolean hideDialog) {
        this.contextRef = new WeakReference<Context>(context);
        this.url = url;
        this.multipartBuilder = multipartBuilder;
        this.callback = callback;
        this.hideDialog = hideDialog;
        httpMgr = OkHttpMgr.getInstance();

    }

    public void cancelCall() {
        // Before upload has created the call, cancelling does nothing.
        if (null != call)
            call.cancel();
    }

    public String upload(String... params) {
        try {
            if(multipartBuilder ==null){
                // The file field is never set by the constructor and must be assigned directly
                // before execute for this branch.
                call = httpMgr.uploadFile(this.url, null, file, new OkHttpMgr.ProgressListener() {
                    @Override
                    public void onProgressChanged(int progress) {
                        // publishProgress delivers the value to onProgressUpdate on the main
                        // thread.
                        publishProgress(new Integer[]{progress});
                    }
                });
            }else{
                call = httpMgr.uploadMultipart(this.url, multipartBuilder, new OkHttpMgr.ProgressListener() {
                    @Override
                    public void onProgressChanged(int progress) {
                        publishProgress(new Integer[]{progress});
                    }
                });
            }
            // The response text from executeCall becomes the task result. Any exception thrown in
            // this block is caught and turns into null, which onUploadFinished reports as cancel.
            String res = httpMgr.executeCall(call);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        return upload((String[]) params);
    }

    /**
     * Runs on the main thread. The callback is invoked before the dialog is dismissed, and the
     * dismissal happens in both branches.
     */
    public void onUploadFinished(String result) {
        if (result == null) {
            if (callback!=null){
                callback.cancel(tag);
            }
        } else {
            if (callback!=null){
                NetPostMgr.ResponseInfo res = NetWorkMgr.parseResult("undefind", result);
                // The parsed message goes into the filepath slot, and type 0 marks a large file
                // upload for the callback.
                callback.succ(tag,res.getMsg(),0,null);
            }

        }
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        onUploadFinished((String) result);
    }

    @Override
    public void onPreExecute() {
        /*
         * 创建 ProgressDialog
         */
        if(!hideDialog){
            if(contextRef.get()!=null){
                progressDialog = new ProgressDialog(contextRef.get());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(dialogMessage);
                // Back and outside touches cannot close the dialog. The Cancel button only cancels
                // the OkHttp call; the dialog then closes through onUploadFinished.
                progressDialog.setCancelable(false);
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelCall();
                    }
                });
                progressDialog.show();
            }

        }
    }

    /**
     * values[0] is the progress the listener reported. It goes to the dialog and to the callback
     * under tag.
     */
    public void onUploadProgress(Integer... values) {
        if(progressDialog!=null)
            progressDialog.setProgress(values[0]);
        if(callback!=null){
            callback.transing(tag,values[0]);
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        onUploadProgress((Integer[]) values);
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
