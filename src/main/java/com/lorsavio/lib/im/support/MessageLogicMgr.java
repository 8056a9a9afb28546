/*
 * Implements IMService by forwarding each call to an IM helper: ImClientCommandImpl,
 * ImMessageReceiver, NoticeSupport, ImMessageHandler, NotificationCleaner or IMConversationUtils.
 * Only getUnreadMessage adds its own logic: it shows a wait dialog, queries unread messages, and
 * then closes the dialog and posts a ConversationChangeEvent once the query calls back. It keeps
 * no state; listener registration lives in the ImMessageHandler singleton.
 */
package com.lorsavio.lib.im.support;

import android.content.Context;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.lib.common.biz.message.IMHiddenConfig;
import com.lorsavio.lib.common.biz.message.IMEventListener;
import com.lorsavio.lib.common.biz.message.IMService;
import com.lorsavio.lib.common.biz.message.NoticeSupport;
import com.lorsavio.lib.common.biz.message.UnreadNumberCallback;
import com.lorsavio.lib.im.event.ConversationChangeEvent;
import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.im.ImClientCommandImpl;
import com.lorsavio.lib.im.ImMessageReceiver;
import com.lorsavio.lib.im.handler.ImMessageHandler;
import com.lorsavio.lib.im.ui.activity.ImBaseActivity;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.io.File;

import com.lorsavio.lib.im.push.NotificationCleaner;

import callback.RequestCallback;

/*
 *消息服务模块业务接口实现
 */
@ServiceAnno(name = "/message/common_logic", value = IMService.class)
public class MessageLogicMgr implements IMService {

    @Override
    public void getUnreadMessage(final AbstractBasicActivity activity) {
        // When IM is hidden the call does nothing at all: no dialog opens and no event is posted.
        if(!IMHiddenConfig.isIMHidden()){
            activity.showWaitDialog("加载数据中...");
            // Passes TimeUtil.getNetTimeMillis() as the time argument together with the fixed
            // value 200, and a Runnable that is run when the query finishes.
            ImClientCommandImpl.getInstance().queryAllUnreadMessages(activity, TimeUtil.getNetTimeMillis(), 200, new Runnable() {
                @Override
                public void run() {
                    // Closing the dialog here matches the showWaitDialog above. If the Runnable
                    // never runs, the dialog stays open.
                    activity.closeWaitDialog();
                    // Subscribers to ConversationChangeEvent refresh after the unread messages
                    // have been fetched.
                    EventBusUtil.post(new ConversationChangeEvent());
                }
            });
        }
    }

    @Override
    public void readyToGetUnreadMsg(Context context) {
        ImMessageReceiver.readyToGetUnreadMsg(context);
    }

    @Override
    public void getUnreadMessageNum(UnreadNumberCallback callback) {
        NoticeSupport.queryTotalUnread(callback);
    }

    @Override
    public void onUnreadNumChange() {
        // Posts a new UnreadNumChangeEvent on every call; it carries no count, and receivers fetch
        // the number themselves.
        ImBaseActivity.postUnreadNumChange(new UnreadNumChangeEvent());
    }

    @Override
    public void notifyUserIconChanged(Context context, String guid) {
        ImClientCommandImpl.getInstance().sendImageUrl(context, guid);
    }

    @Override
    public void startPush(Context context, String userName, String goto_activity, String msg) {
        NotificationCleaner.startPush(context,userName,goto_activity,msg);
    }

    @Override
    public void uploadUserPortrait(File file, RequestCallback callback) {
        ImClientCommandImpl.getInstance().uploadFileBytes(file, callback);
    }

    @Override
    public void addEventListener(IMEventListener listener) {
        // Listeners are kept by the ImMessageHandler singleton, so each addEventListener needs a
        // matching removeEventListener.
        ImMessageHandler.getInstance().addListener(listener);
    }

    @Override
    public void removeEventListener(IMEventListener listener) {
        ImMessageHandler.getInstance().removeListener(listener);
    }

    public void refreshAnnouncementConversation(String conversationId, long time) {
        // Passes the conversation id and time straight to
        // IMConversationUtils.updateAnnouncementConversation.
        IMConversationUtils.updateAnnouncementConversation(conversationId,time);
    }
}
