/*
 * Base activity that hooks a screen into instant-messaging events. onCreate fetches the shared
 * client and message-handler instances and registers the activity as an event listener; both
 * back() and onDestroy unregister it. Every event callback except onReceiveMessage is empty, so
 * subclasses override only the events they need, and onReceiveMessage only logs the message
 * content. A static helper forwards unread-count changes to UnreadNumChangeEvent.
 */
package com.lorsavio.lib.im.ui.activity;

import android.os.Bundle;

import com.lorsavio.lib.common.biz.message.IMEventListener;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.im.ImClientCommandImpl;
import com.lorsavio.lib.im.handler.ImMessageHandler;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.utils.DebugLog;

import java.util.HashSet;

public abstract class ImBaseActivity extends BaseActivity implements IMEventListener {
    public ImClientCommandImpl imClient;
    public ImMessageHandler messageHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are set only after super.onCreate returns, so code running before this point
        // sees them as null.
        imClient = ImClientCommandImpl.getInstance();
        messageHandler = ImMessageHandler.getInstance();
        // Registration happens on every creation; the matching removals are in onDestroy and
        // back().
        messageHandler.addListener(this);
    }

    @Override
    public void onDestroy() {
        // The guard keeps teardown from failing when the handler was never assigned.
        if (messageHandler != null) {
            messageHandler.removeListener(this);
        }
        super.onDestroy();
    }

    public ImClientCommandImpl getImClient() {
        return imClient;
    }

    @Override
    public void onReceiveMessage(IMMessage iMMessage) {
        DebugLog.debug("IMBaseActivity",iMMessage.getContent());
    }

    @Override
    public void back() {
        // Unregisters as soon as the user leaves rather than waiting for destruction, so no events
        // reach a closing screen; onDestroy repeats the removal.
        if (messageHandler != null) {
            messageHandler.removeListener(this);
        }
        super.back();
    }

    @Override
    public void onReceiveExitGroupMessage(IMUserGroup exitedGroup) {

    }

    @Override
    public void onReceiveRemoveGroupMemberMessage(IMUserGroup exitedGroup) {

    }

    @Override
    public void onReceiveWithdrawMsgMessage(IMUserGroup group) {

    }

    @Override
    public void onReceiveAddGroupMessage(IMUserGroup newGroup) {

    }

    @Override
    public void onReceiveRenameGroupMessage(IMUserGroup newGroup) {

    }

    @Override
    public void response_sendMessage(String messageId, boolean b) {
    }

    @Override
    public void onReceiveAddGroupMembersMessage(IMUserGroup newGroup) {

    }

    @Override
    public void onReceiveModifyUserIconMessage(String userId, String icon) {

    }

    @Override
    public void onReceiveNotifiMessage(NotificationsInfo data) {

    }

    @Override
    public void onReceiveUnreadMessage(IMConversation  conversation) {

    }

    @Override
    public void onReceiveReadMessage(String associatedId, String ids, HashSet<String> messageIds) {

    }

    @Override
    public void onConnectChange(boolean isOnline) {

    }

    /**
     * Passes true as the second argument on every post; the event class decides what that flag
     * means.
     */
    public static void postUnreadNumChange(UnreadNumChangeEvent t){
        UnreadNumChangeEvent.onUnreadNumChange(t,true);
    }
}
