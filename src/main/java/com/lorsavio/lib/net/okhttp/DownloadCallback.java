package com.lorsavio.lib.net.okhttp;

/**
 * 文件下载回调
 */
public interface DownloadCallback{
    /**
     * 下载失败
     */
    void cancel(String tag);

    /**
     * 下载中
     */
    void transing(String tag,int progress);

    /**
     * 下载成功
     * @param type 0:大文件上传 2:下载
     */
    void succ(String tag, String filepath,int type,Object resp);
}
