/*
 * Mutable progress record holding a guid, progress and sum ints, an all-succeeded flag and an end
 * flag, which start at null, 0 or false until set; MenuUpdataStatusMgr keeps these under a
 * separate guid key.
 */
package com.lorsavio.lib.main.event;

public class UpdataProgressChangeEvent {

    private String guid;
    private int progress;
    private boolean allSucc;
    private int sum;
    private boolean isEnd;

    public String getGuid() {
        return guid;
    }

    public int getProgress() {
        return progress;
    }

    public int getSum() {
        return sum;
    }

    public boolean isAllSucc() {
        return allSucc;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setAllSucc(boolean allSucc) {
        this.allSucc = allSucc;
    }

    /**
     * The setter parameter is named end but writes the isEnd field that isEnd() returns.
     */
    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
