/*
 * Carries one push message as parsed from its payload. It has plain getters and setters over the
 * fields, plus fetchTime, which turns the creation-time text into milliseconds.
 */
package com.lorsavio.lib.tool.mqtt;

import android.text.TextUtils;

import com.lorsavio.utils.DateUtil;

/**
 * 推送消息：type 选择解析器（PushMessageMgr.PushType），action 细分动作，content 为业务数据（JSON 文本）
 */
public class PushInfo {
    private String type;
    private String action;
    private String title;
    private String content;
    private String createTime;
    /**
     * Defaults to true, so a message shows a notification unless setShowNotification(false) turns
     * it off.
     */
    private boolean showNotification = true;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    /**
     * 消息时间（毫秒），没有时间时为0
     */
    public long fetchTime() {
        // A null or empty createTime gives 0 without calling DateUtil; any other text is parsed by
        // DateUtil.getTimeMillis.
        return TextUtils.isEmpty(createTime) ? 0 : DateUtil.getTimeMillis(createTime);
    }
}
