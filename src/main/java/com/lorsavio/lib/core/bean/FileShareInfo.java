/*
 * Serializable holder for one shared file's fields, with plain getters and setters and no logic of
 * its own. Only the download flag is left out of serialization.
 */
package com.lorsavio.lib.core.bean;

import java.io.Serializable;

/**
 * One shared file of file-service/v2/list, as FileShareActivity lists it.
 */
public class FileShareInfo implements Serializable {

    private String guid;
    private String fileId;
    private String fileName;
    private long fileSize;
    private String title;
    private String tag;
    private String user;
    private long datatime;
    /** 本机已下载，不来自服务器 */
    private transient boolean downloaded;

    public String getGuid() {
        return guid;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getUser() {
        return user;
    }

    public long getDatatime() {
        return datatime;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setDatatime(long datatime) {
        this.datatime = datatime;
    }

    /**
     * Because the field is transient, this reads false after Java deserialization, whatever it was
     * before the object was serialized.
     */
    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * No other field changes this flag; only this setter does.
     */
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
