/*
 * Callbacks for instant-messaging events: one method per incoming kind of message, from new and
 * read messages to withdrawals, notices, group changes and icon updates, plus connection changes.
 * Listeners are added and removed through IMService. Only response_sendMessage has a default empty
 * body, so implementers may skip it but must define every other method.
 */
package com.lorsavio.lib.common.biz.message;

import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.tool.bean.NotificationsInfo;

import java.util.HashSet;

/**
 * 消息事件的监听
 */
public interface IMEventListener {
    void onReceiveMessage(IMMessage message);

    void onReceiveReadMessage(String senderId, String receiverId, HashSet<String> set);

    void onReceiveWithdrawMsgMessage(IMUserGroup group);

    void onReceiveNotifiMessage(NotificationsInfo info);

    void onReceiveUnreadMessage(IMConversation conversation);

    void onReceiveAddGroupMessage(IMUserGroup group);

    void onReceiveExitGroupMessage(IMUserGroup group);

    void onReceiveModifyUserIconMessage(String userId, String icon);

    void onReceiveAddGroupMembersMessage(IMUserGroup group);

    void onReceiveRemoveGroupMemberMessage(IMUserGroup group);

    void onReceiveRenameGroupMessage(IMUserGroup group);

    void onConnectChange(boolean isConnect);

    /**
     * 发送消息的结果
     */
    default void response_sendMessage(String msgId, boolean succ) {
    }
}
