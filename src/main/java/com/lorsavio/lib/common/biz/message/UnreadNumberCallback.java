/*
 * Receives an unread total, such as the sum computed by NoticeSupport.queryTotalUnread.
 */
package com.lorsavio.lib.common.biz.message;

/**
 * 未读消息数的回调
 */
public interface UnreadNumberCallback {
    void onUnreadNumber(int count);
}
