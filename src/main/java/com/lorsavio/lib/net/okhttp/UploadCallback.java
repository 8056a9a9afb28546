package com.lorsavio.lib.net.okhttp;

/**
 * Progress and end of an upload task, reported as a {@link DownloadCallback} with type 0.
 */
public interface UploadCallback extends DownloadCallback {
}
