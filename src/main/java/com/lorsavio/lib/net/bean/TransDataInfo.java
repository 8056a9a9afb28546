/*
 * Holds one file transfer's state for display: an id, the upload or download task behind it, its
 * progress value and direction, and the TextView and ProgressBar that show it. It only stores
 * references and neither updates the views nor starts the tasks.
 */
package com.lorsavio.lib.net.bean;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsavio.lib.net.okhttp.DownloadFileTask;
import com.lorsavio.lib.net.okhttp.LargeFileUploadTask;

public class TransDataInfo {

    /**
     * These are the direction codes for type. A new instance is TYPE_SEND until setType changes
     * it.
     */
    public static int TYPE_SEND = 1;
    public static int TYPE_RECV = 2;

    private String id;
    private LargeFileUploadTask post;
    private DownloadFileTask download;
    private int progress;
    private int type = TYPE_SEND;
    /**
     * The views are held directly, so an instance keeps them reachable for as long as the instance
     * itself is referenced.
     */
    private TextView progressNumView;
    private ProgressBar progressBar;

    public LargeFileUploadTask getPost() {
        return post;
    }

    public DownloadFileTask getDownload() {
        return download;
    }

    public void setDownload(DownloadFileTask download) {
        this.download = download;
    }

    public int getProgress() {
        return progress;
    }

    public int getType() {
        return type;
    }

    public TextView getProgressNumView() {
        return progressNumView;
    }

    public void setProgressNumView(TextView progressNumView) {
        this.progressNumView = progressNumView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPost(LargeFileUploadTask post) {
        this.post = post;
    }
}
