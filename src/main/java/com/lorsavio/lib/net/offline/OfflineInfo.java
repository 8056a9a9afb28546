/*
 * One cached offline upload stored as a row of the offlinedatainfo table, each annotated field a
 * column, and Serializable so it can travel as the "data" extra of OfflineCachingService start
 * intents. The service saves it, selects rows by flag, offlinedate and offlinetime, and turns its
 * fields into a network request; the flag strings double as the per-record status values sent to
 * the listener.
 */
package com.lorsavio.lib.net.offline;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = OfflineInfo.TABNAME)

public class OfflineInfo implements Serializable{
    public final static String TABNAME = "offlinedatainfo";
    private static final long serialVersionUID = 587707321659661874L;
    /**
     * Rows flagged cache or errordata are the ones the service selects for upload; succ, break and
     * fail are sent to the listener as per-record results.
     */
    public final static String FLAG_CACHE = "cache";
    public final static String FLAG_SUBMITTING = "submitting";
    public final static String FLAG_SUCC = "succ";
    public final static String FLAG_BREAK = "break";
    public final static String FLAG_FAIL = "fail";
    /**
     * Marks an error-log record, uploaded through NetWorkMgr.postError with featurecode and
     * jsondata instead of the normal request.
     */
    public final static String FLAG_ERROR = "errordata";
    @DatabaseField
    public String id;
    @DatabaseField
    public String jsondata;
    @DatabaseField
    public String url;
    @DatabaseField
    public String flag;
    /**
     * Sort key for uploads; rows are sent in ascending offlinetime order.
     */
    @DatabaseField
    public long offlinetime;
    @DatabaseField
    public String comments;
    /**
     * Picks the payload: true uploads the single file resolved from filenames, false sends
     * jsondata.
     */
    @DatabaseField
    public boolean isfile;
    @DatabaseField
    public String filenames;
    @DatabaseField
    public String filecategory;
    @DatabaseField
    public String showclass;
    @DatabaseField
    public String showname;
    /**
     * Gates per-record status callbacks and is copied into the request parameters.
     */
    @DatabaseField
    public boolean visible;
    @DatabaseField
    public String featurecode;
    @DatabaseField
    public String modelcode;
    /**
     * Compared as a string to DateUtil.getCurrentDate() so rows stored today can be held back from
     * reduced uploads; it must use that method's format.
     */
    @DatabaseField
    public String offlinedate;
    @DatabaseField
    public String failmessage;
    @DatabaseField
    public String fileflag;
    @DatabaseField
    public String cloudurl;
    public String getCloudurl() {return cloudurl;}

    public void setCloudurl(String cloudurl) {this.cloudurl = cloudurl;}

    public String getFileflag() {return fileflag;}

    public void setFileflag(String fileflag) {this.fileflag = fileflag;}

    public String getFailmessage() {return failmessage;}

    public void setFailmessage(String failmessage) {this.failmessage = failmessage;}

    public String getOfflinedate() {return offlinedate;}

    public void setOfflinedate(String offlinedate) {this.offlinedate = offlinedate;}

    public String getFeaturecode() {return featurecode;}

    public void setFeaturecode(String featurecode) {this.featurecode = featurecode;}

    public String getModelcode() {return modelcode;}

    public void setModelcode(String modelcode) {this.modelcode = modelcode;}

    public boolean isVisible() {return visible;}

    public void setVisible(boolean visible) {this.visible = visible;}

    public String getShowclass() {
        return showclass;
    }

    public void setShowclass(String showclass){
        this.showclass = showclass;
    }

    public String getFilecategory() {
        return filecategory;
    }

    public void setFilecategory(String filecategory) {
        this.filecategory = filecategory;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJsondata() {
        return jsondata;
    }

    public void setJsondata(String jsondata) {
        this.jsondata = jsondata;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public String getFlag(){
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public long getOfflinetime() {
        return offlinetime;
    }

    public void setOfflinetime(long offlinetime) {
        this.offlinetime = offlinetime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isIsfile() {
        return isfile;
    }

    public void setIsfile(boolean isfile) {
        this.isfile = isfile;
    }

    public String getFilenames() {
        return filenames;
    }

    public void setFilenames(String filenames) {
        this.filenames = filenames;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

}
