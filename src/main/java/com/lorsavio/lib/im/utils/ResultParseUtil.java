/*
 * Turns incoming IM JSON into local records and callbacks. Real-time messages enter through
 * handleReceivedMessage. Offline batches enter through handleOfflineChatMessages and
 * handleOfflineGroupMessages, which both pass into handleUnreadMessages. Each of these reaches
 * parseMessage, which builds either a chat IMMessage (downloading image, voice, location and video
 * thumbnails) or, for CMD messages, hands the code to parseCmdMessage, whose per-code parsers also
 * update local group, membership and conversation data. Parsed results are saved to the database
 * and the server copies are deleted through ackMessage or sendCommand. The ImMessageHandler is
 * called directly, while its IMEventListener list is called from Runnables posted to that handler.
 */
package com.lorsavio.lib.im.utils;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.message.IMEventListener;
import com.lorsavio.lib.common.biz.message.IMFilePaths;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMGroup;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.map.PoiInfo;
import com.lorsavio.lib.im.ImClientCommandImpl;
import com.lorsavio.lib.im.entity.IMMessageFile;
import com.lorsavio.lib.im.handler.ImMessageHandler;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.lib.tool.util.DownloadUtil;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;
import notify.NotificationPayload;
import db.DbQueryHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 接收消息处理工具
 */
public abstract class ResultParseUtil {
    /**
     * 处理接收到的及时消息(组建、添加组成员、移出组成员、修改组名、已读、消息、文件、新建组通知、撤回)
     * @param handler
     * @param jsonStr
     */
    public static void handleReceivedMessage(final ImMessageHandler handler, String jsonStr) {
        // A null JSONObject makes parseMessage return null, so nothing below runs.
        JSONObject json = JSON.parseObject(jsonStr);
        //开始解析
        NotificationPayload payload = parseMessage(json,null, null, null, null, null, false);
        // A null payload (unreadable JSON, unknown type, unknown sender, a group that cannot be
        // restored) is dropped without acknowledging, so its server copy is not deleted.
        if(payload != null){
            IMMessage.Type msgType = payload.getType();
            //如果是命令类型
            if(IMMessage.Type.CMD == msgType){//命令消息
                // The IMUserGroup built by the per-code parser carries the notice message, which
                // can be null (read receipts and photo changes attach none); ackMessage then does
                // nothing.
                final IMUserGroup cmdMsg = payload.getGroup();
                if(cmdMsg != null){
                    //删除服务器消息并保存到本地
                    ackMessage(handler, cmdMsg.getMessage());
                    //处理命令类消息
                    dispatchCmdMessage(handler, cmdMsg);
                }
            } else{//其他消息类型
                // Chat messages follow the same order: acknowledge and store, call the handler on
                // the current thread, then notify listeners.
                final IMMessage message = payload.getMessage();
                if(message != null){
                    //删除服务器消息并保存到本地
                    ackMessage(handler, message);
                    //获取接收消息回调
                    handler.onReceiveMessage(message);
                    // Listeners run later on the handler's thread, after the handler's own
                    // onReceiveMessage has already returned on the calling thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The try wraps the whole loop, so an exception from one listener
                            // skips every listener after it.
                            try {
                                List<IMEventListener> listeners = handler.getListeners();
                                for (IMEventListener listener : listeners) {
                                    listener.onReceiveMessage(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 处理命令类消息
     * @param handler
     * @param cmdMsg
     */
    public static void dispatchCmdMessage(final ImMessageHandler handler, final IMUserGroup cmdMsg) {
        // Routes an IMUserGroup that parseCmdMessage has already tagged. Each known cmdCode first
        // calls the matching handler method directly, then posts a Runnable that calls the same
        // method on every registered listener.
        DebugLog.debug("ResultParseUtil", "准备处理命令类消息");
        // A null command, meaning its parser returned null, is dropped without a log entry.
        if(cmdMsg == null){
            return;
        }

        // These codes must match the strings parseCmdMessage passes to setCmdCode. A code with no
        // branch falls through to the error log.
        final String cmdCode = cmdMsg.getCmdCode();//命令编码
        if("EXIT_GROUP".equals(cmdCode)){//退出群组
            DebugLog.debug("ResultParseUtil", "处理退出群组消息");
            // The handler hook runs before listeners are notified, so handler-side state is
            // already updated when listeners see the same cmdMsg.
            handler.onReceiveExitGroupMessage(cmdMsg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<IMEventListener> listeners = handler.getListeners();
                        for (IMEventListener listener : listeners) {
                            listener.onReceiveExitGroupMessage(cmdMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if("ADD_GROUPMEMBERS".equals(cmdCode)){//添加群组成员
            DebugLog.debug("ResultParseUtil", "处理添加群组成员消息");
            handler.onReceiveAddGroupMembersMessage(cmdMsg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<IMEventListener> listeners = handler.getListeners();
                        for (IMEventListener listener : listeners) {
                            listener.onReceiveAddGroupMembersMessage(cmdMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if("REMOVE_GROUPMEMBER".equals(cmdCode)){//移出群组成员
            DebugLog.debug("ResultParseUtil", "处理移出群组成员消息");
            handler.onReceiveRemoveGroupMemberMessage(cmdMsg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<IMEventListener> listeners = handler.getListeners();
                        for (IMEventListener listener : listeners) {
                            listener.onReceiveRemoveGroupMemberMessage(cmdMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if("RENAME_GROUP".equals(cmdCode)){//群组改名
            DebugLog.debug("ResultParseUtil", "处理群组改名消息");
            handler.onReceiveRenameGroupMessage(cmdMsg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<IMEventListener> listeners = handler.getListeners();
                        for (IMEventListener listener : listeners) {
                            listener.onReceiveRenameGroupMessage(cmdMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if("MESSAGE_READ".equals(cmdCode)){//已读消息通知
            DebugLog.debug("ResultParseUtil", "处理已读消息通知");
            // The content here is the raw ids string kept by parseMessageRead and must be a JSON
            // array of strings. For example, ["m1","m2","m1"] becomes the set {m1, m2}, because
            // duplicates collapse. A null content gives an empty set.
            final HashSet<String> ids = new HashSet<>();
            String content = cmdMsg.getContent();
            if(content != null){
                List<String> list = JSON.parseArray(content, String.class);
                ids.addAll(list);
            }
            // The set is final and captured by the posted Runnable, so the handler and the
            // listeners receive the same instance.
            handler.onReceiveReadMessage(cmdMsg.getFromUser(), cmdMsg.getToUser(), ids);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<IMEventListener> listeners = handler.getListeners();
                        for (IMEventListener listener : listeners) {
                            listener.onReceiveReadMessage(cmdMsg.getFromUser(), cmdMsg.getToUser(), ids);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if("MODIFY_USER_PHOTO".equals(cmdCode)){//修改头像通知
            DebugLog.debug("ResultParseUtil", "处理修改头像通知");
            // parseModifyUserPhoto stores the photo URL in content, so content is read back here
            // as the URL.
            final String fromUser = cmdMsg.getFromUser();
            final String photoUrl =  cmdMsg.getContent();
            handler.onReceiveModifyUserIconMessage(fromUser, photoUrl);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<IMEventListener> listeners = handler.getListeners();
                        for (IMEventListener listener : listeners) {
                            listener.onReceiveModifyUserIconMessage(fromUser, photoUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if("ADD_GROUP".equals(cmdCode)){//新建组通知
            DebugLog.debug("ResultParseUtil", "处理新建组消息");
            handler.onReceiveAddGroupMessage(cmdMsg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<IMEventListener> listeners = handler.getListeners();
                        for (IMEventListener listener : listeners) {
                            listener.onReceiveAddGroupMessage(cmdMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if("WITHDRAW_MSG".equals(cmdCode)){//消息撤回
            DebugLog.debug("ResultParseUtil", "处理消息撤回消息");
            handler.onReceiveWithdrawMsgMessage(cmdMsg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<IMEventListener> listeners = handler.getListeners();
                        for (IMEventListener listener : listeners) {
                            listener.onReceiveWithdrawMsgMessage(cmdMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else{
            // Unknown or null codes are only logged; no handler or listener is called.
            DebugLog.error("ResultParseUtil", "命令消息编码异常:"+cmdCode);
        }
    }

    /**
     * 处理接受到的命令类消息
     * @param msgId         消息id
     * @param cmdCode       命令编码
     * @param msgContent    消息内容
     * @return
     */
    public static IMUserGroup parseCmdMessage(String msgId, String cmdCode, JSONObject msgContent) {
        // Maps a command code to its parser and stamps the same code on a non-null result, so that
        // dispatchCmdMessage can route it later.
        DebugLog.debug("ResultParseUtil", "准备接收命令类消息");
        //退出群组
        if("EXIT_GROUP".equals(cmdCode)){
            DebugLog.debug("ResultParseUtil", "接收到退出群组消息");
            IMUserGroup groupTmp = parseExitGroup(msgId, msgContent);
            if(groupTmp != null){
                groupTmp.setCmdCode("EXIT_GROUP");
            }
            return groupTmp;
        }
        //添加群组成员
        else if("ADD_GROUPMEMBERS".equals(cmdCode)){
            DebugLog.debug("ResultParseUtil", "接收到添加群组成员消息");
            IMUserGroup groupTmp = parseAddGroupMembers(msgId, msgContent);
            if(groupTmp != null){
                groupTmp.setCmdCode("ADD_GROUPMEMBERS");
            }
            return groupTmp;
        }
        //移出群组成员
        else if("REMOVE_GROUPMEMBER".equals(cmdCode)){
            DebugLog.debug("ResultParseUtil", "接收到移出群组成员消息");
            IMUserGroup groupTmp = parseRemoveGroupMember(msgId, msgContent);
            if(groupTmp != null){
                groupTmp.setCmdCode("REMOVE_GROUPMEMBER");
            }
            return groupTmp;
        }
        //群组改名
        else if("RENAME_GROUP".equals(cmdCode)){
            DebugLog.debug("ResultParseUtil", "接收到群组改名消息");
            IMUserGroup groupTmp = parseRenameGroup(msgId, msgContent);
            if(groupTmp != null){
                groupTmp.setCmdCode("RENAME_GROUP");
            }
            return groupTmp;
        }
        //已读消息
        else if("MESSAGE_READ".equals(cmdCode)){
            DebugLog.debug("ResultParseUtil", "接收到已读消息通知");
            IMUserGroup groupTmp = parseMessageRead(msgId, msgContent);
            if(groupTmp != null){
                groupTmp.setCmdCode("MESSAGE_READ");
            }
            return groupTmp;
        }
        //修改头像
        else if("MODIFY_USER_PHOTO".equals(cmdCode)){
            DebugLog.debug("ResultParseUtil", "接收到修改头像通知");
            IMUserGroup groupTmp = parseModifyUserPhoto(msgId, msgContent);
            if(groupTmp != null){
                groupTmp.setCmdCode("MODIFY_USER_PHOTO");
            }
            return groupTmp;
        }
        //新建群组
        else if("ADD_GROUP".equals(cmdCode)){
            DebugLog.debug("ResultParseUtil", "接收到新建组通知");
            IMUserGroup groupTmp = parseAddGroup(msgId, msgContent);
            if(groupTmp != null){
                groupTmp.setCmdCode("ADD_GROUP");
            }
            return groupTmp;
        }
        //消息撤回
        else if("WITHDRAW_MSG".equals(cmdCode)){
            DebugLog.debug("ResultParseUtil", "接收到消息撤回通知");
            IMUserGroup groupTmp = parseWithdrawMsg(msgId, msgContent);
            if(groupTmp != null){
                groupTmp.setCmdCode("WITHDRAW_MSG");
            }
            return groupTmp;
        }
        else{
            DebugLog.error("ResultParseUtil", "命令消息编码异常:"+cmdCode);
        }
        // An unknown code yields null, which leaves the payload's group null, and both callers
        // then skip the command.
        return null;
    }

    /**
     * 处理未读消息（单聊及群聊）
     * @param handler
     * @param conversationId
     * @param toId
     * @param chatType
     * @param count
     * @param messages
     * @param handler4Cmd
     */
    public static void handleUnreadMessages(final ImMessageHandler handler, String conversationId, String toId,
                                            final IMMessage.ChatType chatType, String count, JSONArray messages, Handler handler4Cmd) {
        //判断当前是否为回话用户，要求单聊时，对方必须存在
        if(chatType == IMMessage.ChatType.Chat
                && IMUserUtil.getUserByMobile(toId) == null
                && !"SYSTEM".equals(toId)){
            // A one-to-one batch is dropped when the peer is neither a locally known user nor the
            // SYSTEM account. Group batches are not filtered here.
            return;
        }
        //未读消息数量
        int unreadMsgCount = NumberUtils.toIntOrZero(TextUtils.isEmpty(count) ? "0" : count);

        //回话时间
        long sysTime = System.currentTimeMillis();
        //构建会话, 更新会话显示
        final IMConversation conversation = new IMConversation();
        // The conversation only carries data to the callbacks: id, peer or group id, type, sysTime
        // as the last operation time, and the server-reported unread count, where a null or empty
        // count is treated as "0". The id can be null for SYSTEM chats.
        conversation.setId(conversationId);
        conversation.setAssociatedId(toId);
        conversation.setType(chatType.getConversationType());
        conversation.setLastOptime(sysTime);
        conversation.setUnreadMsgCount(unreadMsgCount);

        //已解析消息id列表
        List<String> cmdMsgIdList = new ArrayList<>();
        //回话消息记录列表
        int cmdCount = 0;
        // cmdMsgIdList gathers ids for one server deletion after the batch. Command ids are added
        // even when their parser returned null, while chat ids are added only for fully parsed
        // messages. cmdCount counts only command notices that got a conversation id.
        List<IMMessage> messageList = new ArrayList<>();
        for(int i=0;i<messages.size();i++){
            JSONObject jsonObject = messages.getJSONObject(i);
            String mobileTmp = null;
            String groupIdTmp = null;
            // Each message is parsed with the batch's own target (the group id for group chats,
            // the peer mobile otherwise), so parseMessage does not derive these per message.
            if(chatType == IMMessage.ChatType.GroupChat){
                groupIdTmp = toId;
            } else {
                mobileTmp = toId;
            }
            //开始解析消息
            NotificationPayload payload = parseMessage(jsonObject, mobileTmp, groupIdTmp, conversationId, chatType, cmdMsgIdList, false);
            if(payload != null){
                IMMessage.Type msgType = payload.getType();
                if(IMMessage.Type.CMD == msgType){//命令消息
                    IMUserGroup cmdMsg = payload.getGroup();
                    if(cmdMsg != null){
                        // Unlike handleReceivedMessage, commands here skip ackMessage. The notice
                        // joins messageList, is saved in the batch below, and its id is deleted
                        // through sendCommand. addMsg is cleared before dispatch.
                        cmdMsg.setAddMsg(false);
                        //添加消息记录
                        IMMessage msg = cmdMsg.getMessage();
                        // Notices without a conversation id (read receipts, photo changes, a
                        // withdrawal whose original is not stored) are dispatched but neither
                        // stored nor counted.
                        if(msg != null && !TextUtils.isEmpty(msg.getConversationId())){
                            cmdCount++;
                            //设置消息默认时间
                            if(msg.getTime() <= 0){
                                // Fallback times are spaced 10 ms apart by position to keep the
                                // batch order. With sysTime 1000, the third message (i = 2) gets
                                // 1020.
                                msg.setTime(sysTime + i*10);
                            }
                            messageList.add(msg);
                        }
                        //处理命令类消息
                        dispatchCmdMessage(handler, cmdMsg);
                    }
                } else{
                    IMMessage message = payload.getMessage();
                    if(message != null){
                        //设置消息默认时间
                        if(message.getTime() <= 0){
                            // parseMessage already sets time to the current clock for chat
                            // messages, so this fallback applies only when that value is not
                            // positive.
                            message.setTime(sysTime + i*10);
                        }
                        //添加消息记录
                        messageList.add(message);
                    }
                }
            }
        }

        //创建回话消息记录
        DbQueryHelper.saveMessages(messageList);
        //提交已解析的消息id
        sendCommand(chatType.getRemarkNum(), cmdMsgIdList, handler4Cmd);

        //回话是否只包含命令类消息，如果只包含命令类消息，则设置cmd标记
        if(cmdCount == messageList.size()){
            // True when every stored message is a command notice. An empty batch also gives 0 == 0
            // and sets the flag. By this point the messages were saved before the server deletion
            // was requested.
            conversation.setAllCmdMsg(true);
        }
        //设置回话消息记录
        conversation.setMessages(messageList);
        //未读消息通知
        handler.onReceiveUnreadMessage(conversation);
        // The handler sees the conversation first on the current thread; listeners get the same
        // object later on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<IMEventListener> listeners = handler.getListeners();
                    for (IMEventListener listener : listeners) {
                        listener.onReceiveUnreadMessage(conversation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理从服务器端拉取的群消息
     * @param handler
     * @param cmdMsgsStr
     * @param serverType
     * @param handler4Cmd
     */
    public static void handleOfflineGroupMessages(final ImMessageHandler handler, String cmdMsgsStr, String serverType, Handler handler4Cmd) {
        // Any exception while parsing, fetching or saving is printed and the rest of the batch is
        // abandoned.
        try {
            //json字符串不能为空
            JSONObject cmdMsgJson = JSON.parseObject(cmdMsgsStr);
            // The expected fields are group, count and messages. A null parse result ends
            // processing.
            if(cmdMsgJson == null){
                return;
            }
            //来源类型,这里不需要处理本地包的消息
            if("Native".equals(serverType)){
                // Batches whose serverType is "Native" are ignored entirely.
                return;
            }
            //回话id
            String conversationId;
            //群组id
            String groupId = cmdMsgJson.getString("group");
            //判断当前群是否已经存在
            IMGroup imGroup = ImGroupUtils.getGroup(groupId);
            //当前群已经存在
            if(imGroup != null){
                //那么回话id直接根据群组id获取
                conversationId = IMConversationUtils.getOrCreateConversationId(groupId, IMConversation.Type.GROUP, null);
            } else{//处理新群
                //登陆人员手机号码
                String userMobile = DbEditor.INSTANCE.getString("mobile", "");
                //获取会话群组信息
                NetPostMgr.ResponseInfo msg = ImClientCommandImpl.getInstance().leaveGroup(AbstractBasicApplication.app, groupId, null, true, null);
                // For a group not known locally, leaveGroup is called with true as its fourth
                // argument and its response is read as group info. A null response, a state other
                // than 1, or a body parseGroup cannot read each abort the batch.
                if(msg == null){
                    DebugLog.error("ResultParseUtil", "获取群组信息失败");
                    return;
                }
                if(msg.getState() != 1){
                    DebugLog.error("ResultParseUtil", "解析离线群组消息异常:"+msg.getMsg());
                    return;
                }
                //解析群组信息
                IMGroup imGroupTmp = parseGroup(msg.getMsg());
                // parseGroup returns null only when the JSON or its members field is missing.
                // Members unknown locally are skipped, not treated as errors.
                if(imGroupTmp == null){
                    DebugLog.error("ResultParseUtil", "人员未准备好,生成群组失败");
                    return;
                }
                //保存群组
                conversationId = ImGroupUtils.saveGroup(AbstractBasicApplication.app,groupId, imGroupTmp.getMembers(), userMobile,
                        imGroupTmp.getCreator(), imGroupTmp.getName(), false, null, true, imGroupTmp.getCreateTime());
            }
            //后续未读数
            String count = cmdMsgJson.getString("count");
            //获取离线消息列表
            JSONArray messageArray = cmdMsgJson.getJSONArray("messages");
            //获取回话消息记录
            handleUnreadMessages(handler, conversationId, groupId, IMMessage.ChatType.GroupChat, count, messageArray, handler4Cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理离线及时消息
     * @param handler
     * @param cmdMsgsStr
     * @param serverType
     * @param handler4Cmd
     */
    public static void handleOfflineChatMessages(final ImMessageHandler handler, String cmdMsgsStr, String serverType, Handler handler4Cmd){
        // Same flow as the group batch, but keyed by the peer mobile. Exceptions are printed and
        // the batch is dropped.
        try {
            //json字符串不能为空
            JSONObject jsonObject = JSON.parseObject(cmdMsgsStr);
            if(jsonObject == null) {
                return;
            }

            //目标人员
            String mobile = jsonObject.getString("mobile");
            // Native batches are skipped, as they are for group batches.
            if ("Native".equals(serverType)) {
                return;
            }
            //判断当前目标人员手机号在本地是否存在
            boolean isSystem = "SYSTEM".equals(mobile);
            if (IMUserUtil.getUserByMobile(mobile) != null || isSystem) {
                String count = jsonObject.getString("count");
                JSONArray messages = jsonObject.getJSONArray("messages");
                // Processing needs a peer known locally or the SYSTEM account, and at least one
                // message. SYSTEM batches pass a null conversation id, so parseMessage finds or
                // creates a conversation for each message.
                if (messages.size() > 0) {
                    // The first message alone decides the peer for the whole batch. That mobile is
                    // then passed to parseMessage as mobile, so it becomes the fromId of every
                    // message in the batch instead of each message's own fromUserMobile.
                    JSONObject messageJson = messages.getJSONObject(0);
                    //消息发起人手机号
                    String fromUserMobile = messageJson.getString("fromUserMobile");
                    // If the first message came from the logged-in mobile, the peer is instead the
                    // mobile of the user found by its target. For example, an own message to
                    // target X gives X's mobile.
                    if (DbEditor.INSTANCE.getString("mobile", "")
                            .equals(fromUserMobile)) {
                        //消息接收者
                        fromUserMobile = IMUserUtil.getUser(messageJson.getString("target")).getMobile();
                    }
                    //判断当前用户手机号是否为系统
                    if (isSystem) {
                        //处理离线消息
                        handleUnreadMessages(handler, null, fromUserMobile, IMMessage.ChatType.Chat, count, messages, handler4Cmd);
                    } else {
                        //获取回话id
                        String conversationId = IMConversationUtils.getOrCreateConversationId(fromUserMobile,
                                IMConversation.Type.NORMAL, null);
                        //处理未读消息
                        handleUnreadMessages(handler, conversationId, fromUserMobile, IMMessage.ChatType.Chat, count, messages, handler4Cmd);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据jsonStr解析会话组
     * @param jsonStr
     * @return
     */
    public static IMGroup parseGroup(String jsonStr) {
        // Reads id, name, creator, time as the creation time (0 when absent, through
        // getLongValue), and a comma-separated members string. For example, members "a,b,c" where
        // b is unknown locally yields a group holding a and c.
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        if(jsonObject != null){
            IMGroup group = new IMGroup();
            group.setId(jsonObject.getString("id"));
            group.setName(jsonObject.getString("name"));
            group.setCreator(jsonObject.getString("creator"));
            group.setCreateTime(jsonObject.getLongValue("time"));

            String userMobileList = jsonObject.getString("members");
            // A missing members field returns null even though the other fields were already read.
            if(userMobileList == null){
                return null;
            }
            String[] mobileArray = userMobileList.split(",");
            for(String mobileTmp : mobileArray){
                IMUser user = IMUserUtil.getUser(mobileTmp);
                if(user != null){
                    group.addMember(user);
                }
            }
            return group;
        }
        return null;
    }

    /**
     * 移出群组成员
     * @param msgId
     * @param msgJson
     * @return
     */
    public static IMUserGroup parseRemoveGroupMember(String msgId, JSONObject msgJson) {
        // Returns null for a missing body, a group unknown locally, or any exception. Otherwise it
        // removes the member locally, builds the notice text and wraps it as a group command
        // message stamped with the server time.
        if(msgJson != null){
            try {
                //群组id
                String groupId = msgJson.getString("group");
                long serverTime = msgJson.getLongValue("time");
                //当前人员所属群
                IMGroup group = ImGroupUtils.getGroup(groupId);
                if(group == null){
                    return null;
                }

                //被移出人员
                String memberMobile = msgJson.getString("members");
                //操作人
                String fromUserMobile = msgJson.getString("fromUser");

                //获取回话id
                String conversationId = IMConversationUtils.getOrCreateConversationId(groupId, IMConversation.Type.GROUP, null);

                //封装数据
                IMUserGroup userGroup = new IMUserGroup();
                // The group conversation is found or created by group id, so the notice lands in
                // the group's conversation even when none existed before.
                userGroup.setConversationId(conversationId);
                userGroup.setLinkGroup(group);

                //人员
                IMUser user = IMUserUtil.getUser(memberMobile);
                userGroup.setLinkUser(user);
                //移除被移出的群组成员
                ImGroupUtils.removeGroupMember(AbstractBasicApplication.app, groupId, memberMobile, false);

                //本地缓存数据处理
                String fromUserName = IMUserUtil.getUserDisplayName(fromUserMobile);
                String content;
                // If the removed member equals the current user's guid, the conversation is made
                // unavailable and refreshed, and the text names the operator. Otherwise, an
                // operator whose display name equals the member's name reads as leaving, and any
                // other case reads as the operator removing the member.
                if(BaseApplication.getUserGuid().equals(memberMobile)){
                    content = fromUserName + "退出了群聊";
                    //取消回话可用
                    IMConversationUtils.setConversationAvailable(AbstractBasicApplication.app, conversationId, false);
                    IMConversation conversation = IMConversationUtils.getConversationById(conversationId);
                    IMConversationUtils.refreshConversation(conversation,true);
                } else{
                    if(!TextUtils.isEmpty(fromUserName) && fromUserName.equals(user.getName())){
                        content = fromUserName + "退出了群聊";
                    } else{
                        content = fromUserName + "将" + user.getName() + "移出了群聊";
                    }
                }
                //封装消息
                IMMessage message = IMMessageUtils.createCmdMessage(msgId, IMMessage.ChatType.GroupChat, content, conversationId, serverTime);
                //设置消息
                userGroup.setMessage(message);
                return userGroup;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 群组改名
     * @param msgId
     * @param jsonObject
     * @return
     */
    public static IMUserGroup parseRenameGroup(String msgId, JSONObject jsonObject) {
        // Ignores groups unknown locally. The new name is passed to getOrCreateConversationId, and
        // renameGroup then updates local data with the same conversation id before the notice is
        // built.
        if(jsonObject != null){
            try {
                //群组id
                String groupId = jsonObject.getString("group");
                long serverTime = jsonObject.getLongValue("time");

                //判断当前群组是否存在
                IMGroup group = ImGroupUtils.getGroup(groupId);
                if(group == null){
                    return null;
                }

                //操作人
                String fromUserMobile = jsonObject.getString("fromUser");
                //新群名
                String newGroupName = jsonObject.getString("name");
                //新建回话
                String conversationId = IMConversationUtils.getOrCreateConversationId(groupId, IMConversation.Type.GROUP, newGroupName);


                //对象封装数据
                IMUserGroup userGroup = new IMUserGroup();
                userGroup.setConversationId(conversationId);
                userGroup.setLinkGroup(group);
                //修改群组名字
                IMUser user = IMUserUtil.getUser(fromUserMobile);
                userGroup.setLinkUser(user);
                // The new name is also kept on the IMUserGroup so that handlers and listeners can
                // read it.
                userGroup.setGroupName(newGroupName);
                //本地缓存数据处理
                ImGroupUtils.renameGroup(groupId, newGroupName, conversationId, false);
                // Notice text: the operator's name followed by the new group name in quotes.
                String content =user.getName()+"修改群名为\"" + newGroupName+"\"";

                //封装消息
                IMMessage message = IMMessageUtils.createCmdMessage(msgId, IMMessage.ChatType.GroupChat, content, conversationId, serverTime);

                //设置消息
                userGroup.setMessage(message);
                return userGroup;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 群成员退出群组
     * @param msgId             消息id
     * @param msg               消息内容
     * @return
     */
    public static IMUserGroup parseExitGroup(String msgId, JSONObject msg) {
        // Returns null for a group unknown locally, because there is no local membership to
        // change.
        if(msg != null){
            try {
                //群组id
                String groupId = msg.getString("group");
                long serverTime = msg.getLongValue("time");
                //判断当前群组是否存在
                IMGroup group = ImGroupUtils.getGroup(groupId);
                //群组不存在，不能退出群组
                if(group == null){
                    return null;
                }
                //封装数据
                IMUserGroup userGroup = new IMUserGroup();

                //退出群组的人员guid
                String fromUser = msg.getString("fromUser");
                //新建回话
                String conversationId = IMConversationUtils.getOrCreateConversationId(groupId, IMConversation.Type.GROUP, null);

                //设置回话id
                userGroup.setConversationId(conversationId);

                userGroup.setLinkGroup(group);
                IMUser user = IMUserUtil.getUser(fromUser);
                userGroup.setLinkUser(user);

                //移除群组成员
                ImGroupUtils.removeGroupMember(AbstractBasicApplication.app, groupId, fromUser, false);
                String content = user.getName() + "退出了群聊";

                IMConversation conversation = IMConversationUtils.getConversationById(conversationId);
                IMConversationUtils.refreshConversation(conversation, true);
                //封装消息
                IMMessage message = IMMessageUtils.createCmdMessage(msgId, IMMessage.ChatType.GroupChat, content, conversationId, serverTime);
                //设置消息
                userGroup.setMessage(message);
                return userGroup;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 增加群成员
     * @param msgId  消息id
     * @param jsonObject 消息json
     * @return
     */
    public static IMUserGroup parseAddGroupMembers(String msgId,  JSONObject jsonObject) {
        // Handles both cases: a known group gaining other members, and the current user being
        // added. Members arrive as a comma-separated string.
        if(jsonObject == null) {
            return null;
        }
        try {
            //登陆人员手机号
            String userMobile = DbEditor.INSTANCE.getString("mobile", "");
            //登陆人员Guid
            String userGuid = DbEditor.INSTANCE.getString("userGuid", "");
            //群组id
            String groupId = jsonObject.getString("group");
            //服务器时间
            long serverTime = jsonObject.getLongValue("time");
            //操作人员
            String fromUser = jsonObject.getString("fromUser");
            // Splitting gives at least one element for any non-null string, so an empty members
            // string becomes one empty member. A missing field throws, and the catch returns null.
            String[] memberMobiles = jsonObject.getString("members").split(",");
            //成员人员列表
            if(memberMobiles.length <= 0){
                return null;
            }
            //展示内容
            StringBuilder fullName = new StringBuilder();
            // fullName becomes the notice text: the operator name, "邀请", then the other members
            // joined by "、", then the suffix. With members A and B this gives "Op邀请A、B加入了群聊",
            // because the trailing "、" after B is removed by deleteCharAt.
            StringBuilder addMembersContent = new StringBuilder();
            //从用户名
            fullName.append(IMUserUtil.getUserDisplayName(fromUser));
            fullName.append("邀请");
            // inContent_0_0 records whether the stored userGuid is among the members, and it
            // chooses the branch below.
            boolean inContent_0_0 = false;
            IMUserGroup userGroup  = new IMUserGroup();
            userGroup.setFromUser(fromUser);
            //数据库操作语句
            List<String> sqlList = new ArrayList<>();
            List<Object[]> objList = new ArrayList<>();
            for(String member : memberMobiles){
                //构建数据库操作语句
                Object[] args = new Object[]{member, groupId};
                // One insert-or-replace row per member for im_user_group, so an existing or
                // duplicate row is replaced instead of failing. The statements run as one batch
                // only after the group is resolved.
                sqlList.add("insert or replace into im_user_group (usermobile,groupid) values (?,?)");
                objList.add(args);
                //根据手机号获取人员信息
                IMUser user = IMUserUtil.getUser(member);
                //添加组内人员
                userGroup.addLinkMember(user);
                //当前人员是否为本人
                if(userGuid.equals(member)){
                    // Members are compared with userGuid, not with the mobile. The current user is
                    // left out of the listed names.
                    inContent_0_0 = true;
                } else{
                    addMembersContent.append(user.getName());
                    addMembersContent.append("、");
                }
            }
            //添加成员不包含自己时
            if(!inContent_0_0 && addMembersContent.length() > 0){
                // The suffix is added only when at least one other member was named and the
                // current user is not among the members.
                fullName.append(addMembersContent.deleteCharAt(addMembersContent.length()-1).toString());
                fullName.append("加入了群聊");
            }
            //本地组信息
            IMGroup linkGroup = ImGroupUtils.getGroup(groupId);
            // Known group and current user not added: only a notice is built locally, via
            // buildCmdMessage. Otherwise the group is fetched with leaveGroup, parsed and saved
            // with its members through saveGroupAndMembers, which receives msgId and userGroup;
            // that path sets no message here.
            String conversationId;
            //群组存在于本地，且添加成员不包含自己
            if(linkGroup != null && !inContent_0_0){
                //保存回话
                conversationId = IMConversationUtils.getOrCreateConversationId(groupId, IMConversation.Type.GROUP, null);
                //展示内容
                String content = fullName.toString();
                //封装消息
                IMMessage message = IMMessageUtils.buildCmdMessage(msgId, IMMessage.ChatType.GroupChat, content, conversationId, 0, serverTime, true);
                //设置消息
                userGroup.setMessage(message);
            } else{//群组不在本地或自己被加入

                //获取会话群组信息
                NetPostMgr.ResponseInfo msg = ImClientCommandImpl.getInstance().leaveGroup(AbstractBasicApplication.app, groupId, null, true, null);
                // A null response or a state other than 1 returns before anything is written, so
                // the member rows are not inserted either.
                if(msg == null || msg.getState() != 1){
                    return null;
                }
                //解析群组信息
                linkGroup = parseGroup(msg.getMsg());
                if(linkGroup == null){
                    return null;
                }
                boolean flag = true;
                //保存群组及消息
                if(inContent_0_0){//自己存在
                    // When the current user was added, the server time is passed as the creation
                    // time; otherwise the fetched group's own creation time is used.
                    conversationId = ImGroupUtils.saveGroupAndMembers(AbstractBasicApplication.app, groupId, linkGroup.getMembers(), userMobile,
                            linkGroup.getCreator(), linkGroup.getName(), false, null, flag, serverTime, true, msgId,
                            userGroup);
                } else {
                    conversationId = ImGroupUtils.saveGroupAndMembers(AbstractBasicApplication.app, groupId, linkGroup.getMembers(), userMobile,
                            linkGroup.getCreator(), linkGroup.getName(), false, null, flag, linkGroup.getCreateTime(), true, msgId,
                            userGroup);
                }
            }
            // Both branches set the conversation id and the group on the result. The member rows
            // are then written, and refreshGroupInfo gets the number of entries in the members
            // list.
            userGroup.setConversationId(conversationId);
            userGroup.setLinkGroup(linkGroup);
            DbQueryHelper.executeBatch(sqlList, objList);
            ImGroupUtils.refreshGroupInfo(AbstractBasicApplication.app, groupId, memberMobiles.length);
            return userGroup;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 新建组
     * @param msgId  消息id
     * @param jsonObject 消息json
     * @return
     */
    public static IMUserGroup parseAddGroup(String msgId,  JSONObject jsonObject) {
        // Same flow as parseAddGroupMembers, except that members is a JSON array whose elements
        // are converted with String.valueOf, and fromUser is not stored on the result.
        if(jsonObject == null) {
            return null;
        }
        try {
            //登陆人员手机号
            String userMobile = DbEditor.INSTANCE.getString("mobile", "");
            //登陆人员Guid
            String userGuid = DbEditor.INSTANCE.getString("userGuid", "");
            //群组id
            String groupId = jsonObject.getString("group");
            //服务器时间
            long serverTime = jsonObject.getLongValue("time");
            //操作人员
            String fromUser = jsonObject.getString("fromUser");
            JSONArray jsonArray = jsonObject.getJSONArray("members");
            //成员人员列表
            if(jsonArray.size() <= 0){
                // An empty array returns null. A missing members field throws, and the catch
                // returns null.
                return null;
            }
            //展示内容
            StringBuilder fullName = new StringBuilder();
            StringBuilder addMembersContent = new StringBuilder();
            //从用户名
            fullName.append(IMUserUtil.getUserDisplayName(fromUser));
            fullName.append("邀请");
            boolean inContent_0_0 = false;
            IMUserGroup userGroup  = new IMUserGroup();
            //数据库操作语句
            List<String> sqlList = new ArrayList<>();
            List<Object[]> objList = new ArrayList<>();
            for(int i=0;i<jsonArray.size();i++){
                //成员人员手机号
                String member = String.valueOf(jsonArray.get(i));
                //构建数据库操作语句
                Object[] args = new Object[]{member, groupId};
                // One insert-or-replace per member, run in a batch after the group is resolved, as
                // in parseAddGroupMembers.
                sqlList.add("insert or replace into im_user_group (usermobile,groupid) values (?,?)");
                objList.add(args);
                //根据手机号获取人员信息
                IMUser user = IMUserUtil.getUser(member);
                //添加组内人员
                userGroup.addLinkMember(user);
                //当前人员是否为本人
                if(userGuid.equals(member)){
                    // As before, the match is against the stored userGuid, and the current user's
                    // name is left out of the notice.
                    inContent_0_0 = true;
                } else{
                    addMembersContent.append(user.getName());
                    addMembersContent.append("、");
                }
            }
            //添加成员不包含自己时
            if(!inContent_0_0 && addMembersContent.length() > 0){
                fullName.append(addMembersContent.deleteCharAt(addMembersContent.length()-1).toString());
                fullName.append("加入了群聊");
            }
            //本地组信息
            IMGroup linkGroup = ImGroupUtils.getGroup(groupId);
            String conversationId;
            //群组存在于本地，且添加成员不包含自己
            if(linkGroup != null && !inContent_0_0){
                //保存回话
                conversationId = IMConversationUtils.getOrCreateConversationId(groupId, IMConversation.Type.GROUP, null);
                //展示内容
                String content = fullName.toString();
                //封装消息
                IMMessage message = IMMessageUtils.buildCmdMessage(msgId, IMMessage.ChatType.GroupChat, content, conversationId, 0, serverTime, true);
                //设置消息
                userGroup.setMessage(message);
            } else{//群组不在本地或自己被加入

                //获取会话群组信息
                NetPostMgr.ResponseInfo msg = ImClientCommandImpl.getInstance().leaveGroup(AbstractBasicApplication.app, groupId, null, true, null);
                // A failed fetch returns null before any membership row is written.
                if(msg == null || msg.getState() != 1){
                    return null;
                }
                //解析群组信息
                linkGroup = parseGroup(msg.getMsg());
                if(linkGroup == null){
                    return null;
                }
                boolean flag = true;
                //保存群组及消息
                if(inContent_0_0){//自己存在
                    // The current user being added uses the server time as the creation time;
                    // otherwise the fetched creation time is used.
                    conversationId = ImGroupUtils.saveGroupAndMembers(AbstractBasicApplication.app, groupId, linkGroup.getMembers(), userMobile,
                            linkGroup.getCreator(), linkGroup.getName(), false, null, flag, serverTime, true, msgId,
                            userGroup);
                } else {
                    conversationId = ImGroupUtils.saveGroupAndMembers(AbstractBasicApplication.app, groupId, linkGroup.getMembers(), userMobile,
                            linkGroup.getCreator(), linkGroup.getName(), false, null, flag, linkGroup.getCreateTime(), true, msgId,
                            userGroup);
                }
            }
            userGroup.setConversationId(conversationId);
            userGroup.setLinkGroup(linkGroup);
            DbQueryHelper.executeBatch(sqlList, objList);
            // refreshGroupInfo receives the array size, which counts the current user when
            // present.
            ImGroupUtils.refreshGroupInfo(AbstractBasicApplication.app, groupId, jsonArray.size());
            return userGroup;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 已读消息
     * @param msgId
     * @param jsonMsg
     * @return
     */
    public static IMUserGroup parseMessageRead(String msgId, JSONObject jsonMsg) {
        // Copies only fromUser, toUser and the raw ids string; dispatchCmdMessage later parses ids
        // as a JSON array. No conversation or message is set, so nothing is stored for read
        // receipts.
        if(jsonMsg != null){
            try {
                //消息发出人
                String fromUser = jsonMsg.getString("fromUser");
                String toUser = jsonMsg.getString("toUser");
                String ids = jsonMsg.getString("ids");
                //封装数据
                IMUserGroup userGroup  = new IMUserGroup();
                userGroup.setFromUser(fromUser);
                userGroup.setToUser(toUser);
                userGroup.setContent(ids);
                return userGroup;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 修改头像
     * @param msgId
     * @param jsonMsg
     * @return
     */
    public static IMUserGroup parseModifyUserPhoto(String msgId, JSONObject jsonMsg) {
        // Keeps the sender and photoUrl, placed in content, for the handler. No message is
        // attached, so nothing is stored.
        if(jsonMsg != null){
            try {
                //修改头像的人员
                String fromUser = jsonMsg.getString("fromUser");
                //头像url
                String photoUrl = jsonMsg.getString("photoUrl");
                //封装数据
                IMUserGroup userGroup  = new IMUserGroup();
                userGroup.setFromUser(fromUser);
                userGroup.setContent(photoUrl);
                return userGroup;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 消息撤回
     * @param msgId     消息id
     * @param jsonMsg   消息内容
     * @return
     */
    public static IMUserGroup parseWithdrawMsg(String msgId,JSONObject jsonMsg) {
        if(jsonMsg != null){
            try {
                //撤回人显示名称
                String conversationId;
                //获取消息人员
                String fromUserMobile = jsonMsg.getString("fromUser");
                IMUser memberTmp = IMUserUtil.getUser(fromUserMobile);
                // Returns null when the withdrawing user is unknown locally.
                if(memberTmp == null){
                    return null;
                }
                //回话对象赋值信息
                IMUserGroup userGroup  = new IMUserGroup();
                //获取消息id
                String msgGuid  = jsonMsg.getString("msgGuid");
                //获取被撤回的消息记录
                IMMessage msg = IMMessageUtils.loadMessageById(msgGuid);
                //关联信息
                if(msg == null){
                    //构建消息记录
                    IMMessage message = new IMMessage();
                    // Original not stored locally: a minimal, read Chat message holding only msgId
                    // is returned. Without a conversation id it is neither saved by ackMessage nor
                    // collected by handleUnreadMessages.
                    message.setId(msgId);
                    message.setChatType(IMMessage.ChatType.Chat);
                    message.setUnread(false);
                    userGroup.setMessage(message);
                    return userGroup;
                }
                //删除数据
                IMMessageUtils.deleteMessageAndFiles(AbstractBasicApplication.app, msg);
                userGroup.setConversationId(msg.getConversationId());
                userGroup.setContent(msgGuid);
                // The notice names "你" when the withdrawer's guid is the current user's, and the
                // withdrawer's name otherwise, followed by "撤回了一条消息". conversationId here holds
                // that name, not an id.
                if(BaseApplication.getUserGuid().equals(memberTmp.getGuid())){
                    conversationId = "你";
                }else{
                    conversationId = memberTmp.getName();
                }
                msg.setContent(conversationId + "撤回了一条消息");
                msg.setType(IMMessage.Type.CMD);
                //设置新消息id
                msg.setId(StringUtils.generateUuid());
                userGroup.setMessage(msg);
                return userGroup;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 处理接收消息及其附件
     * @param jsonObject：消息内容
     * @param mobile：手机号
     * @param group：群组id
     * @param conversationId：回话id
     * @param type：回话类型
     * @param cmdMsgs：已解析消息id列表
     * @param unRead：为true时接收的消息标记为已读
     */
    public static NotificationPayload parseMessage(final JSONObject jsonObject, String mobile, String group, String conversationId,
                                                    IMMessage.ChatType type, List<String> cmdMsgs, boolean unRead) {
        // Returns null for a null object, an unknown type string (valueOf throws), a CMD without
        // content, a sender unknown locally, a group that cannot be restored, or any other
        // exception. Otherwise it returns a payload with its type set.
        if(jsonObject != null){
            try {
                //消息唯一标识
                final String id = jsonObject.getString("id");
                //消息类型
                final IMMessage.Type msgType = IMMessage.Type.valueOf(jsonObject.getString("type"));
                //读取类型
                final int chatTypeAccept = jsonObject.getIntValue("chatType");

                //通知负载
                final NotificationPayload payload = new NotificationPayload();
                payload.setType(msgType);

                //命令类消息
                if(msgType == IMMessage.Type.CMD){
                    // Command content must hold code and param. The id is recorded for batch
                    // deletion even when parseCmdMessage returns null, and with cmdMsgs null the
                    // payload is still returned at the end.
                    JSONObject contentObject = jsonObject.getJSONObject("content");
                    if(contentObject == null){
                        return null;
                    }
                    String cmdCode = contentObject.getString("code");
                    JSONObject cmdContent = contentObject.getJSONObject("param");
                    payload.setGroup(parseCmdMessage(id, cmdCode, cmdContent));
                    if(cmdMsgs != null){
                        //添加命令类消息id
                        cmdMsgs.add(id);
                        return payload;
                    }
                } else {//普通消息
                    //创建消息记录
                    final IMMessage message = new IMMessage();
                    //设置消息标识
                    message.setId(id);
                    //设置消息接收方式
                    message.setChatTypeAccept(chatTypeAccept);
                    //设置送达标志
                    message.setDelivered(true);
                    //设置送达成功标志
                    message.setAcked(true);
                    // Direction comes from comparing fromUser with the current user's guid. Own
                    // messages are SEND, read and flagged unread_send; others are RECEIVE and
                    // unread unless unRead is true.
                    String fromUser = jsonObject.getString("fromUser");
                    //消息是否由本地人员发出
                    final boolean localUserSend = fromUser!= null && fromUser.equals(BaseApplication.getUserGuid());
                    //消息发送类型
                    if (localUserSend) {
                        message.setDirect(IMMessage.Direct.SEND);
                        message.setUnread(false);
                        message.setUnread_send(true);
                    } else {
                        message.setDirect(IMMessage.Direct.RECEIVE);
                        message.setUnread(!unRead);
                        message.setUnread_send(false);
                    }

                    //设置发送方标识
                    if (mobile == null) {
                        // The caller's mobile takes priority; fromUserMobile is used only without
                        // one. The user it names must exist locally or the message is dropped, and
                        // that mobile becomes fromId.
                        mobile = jsonObject.getString("fromUserMobile");
                    }
                    IMUser user = IMUserUtil.getUserByMobile(mobile);
                    if(user == null){
                        return null;
                    }
                    message.setFromId(mobile);
                    message.setStatus(IMMessage.Status.SUCCESS);
                    // netTime starts as the server time; it is replaced by the receive time
                    // further down when not positive.
                    message.setNetTime(jsonObject.getLong("time"));
                    IMMessage.ChatType chatType = type;
                    if (chatType == null) {
                        chatType = IMMessage.ChatType.getChatType(jsonObject.getIntValue("chatType"));
                    }
                    message.setChatType(chatType);
                    // Chat: toId is target. Group: toId is the caller's group id, or target when
                    // no group id was given.
                    final String toId;//业务目标id（群组时指群组id，聊天时指个人手机号）	IM_USER表
                    final String userMobile = DbEditor.INSTANCE.getString("mobile", "");//当前人员手机号
                    //聊天类型
                    final boolean isChat = (chatType == IMMessage.ChatType.Chat);
                    message.setType(msgType);
                    if (isChat) {
                        String target = jsonObject.getString("target");
                        toId = target;
                    } else {
                        if (group == null) {
                            toId = jsonObject.getString("target");
                        } else {
                            toId = group;
                        }
                        // The group is looked up and restored only when no group id was passed. An
                        // unknown group is fetched through leaveGroup, parsed and saved, and
                        // saveGroup's return value replaces conversationId, so the message joins
                        // the new group's conversation.
                        IMGroup imGroup = (group == null) ? ImGroupUtils.getGroup(toId)
                                : null;
                        if (imGroup == null && group == null) {
                            //恢复群组
                            NetPostMgr.ResponseInfo msg = ImClientCommandImpl.getInstance().leaveGroup(AbstractBasicApplication.app, toId, null, true, null);
                            if(msg == null || msg.getState() != 1){
                                return null;
                            }
                            IMGroup groupTmp = parseGroup(msg.getMsg());
                            if(groupTmp == null){
                                return null;
                            }
                            conversationId = ImGroupUtils.saveGroup(AbstractBasicApplication.app, toId, groupTmp.getMembers(), userMobile,
                                    groupTmp.getCreator(), groupTmp.getName(), false, conversationId, true, groupTmp.getCreateTime());
                        }
                    }
                    message.setToId(toId);

                    // Without a conversation id, one is found or created from the associated id.
                    // For own chat messages that is the mobile of the user found by target (a null
                    // user drops the message). For received chats it is the sender mobile, and for
                    // groups the group id. For example, a chat received from mobile M goes to M's
                    // conversation.
                    String associatedId;//被关联的id	根据会话类型来确定：群聊时关联的目标id就是群id，普通聊天时关联的目标id是相关人员的手机号
                    if (conversationId == null) {
                        if (isChat) {
                            if(localUserSend){
                                IMUser userTmp = IMUserUtil.getUser(toId);
                                if(userTmp == null){
                                    return null;
                                }
                                associatedId = userTmp.getMobile();
                            } else{
                                associatedId = mobile;
                            }
                        } else {
                            associatedId = toId;
                        }
                        conversationId = IMConversationUtils.getOrCreateConversationId(associatedId, message.getChatType().getConversationType(), null);
                    }
                    message.setConversationId(conversationId);
                    // Attachments are downloaded into a per-conversation folder (base path,
                    // separator, conversationId) under a fresh UUID name. The value returned by
                    // downloadFileFromUri is written back into the content JSON.
                    String msgContent = jsonObject.getString("content");
                    //处理附件
                    if (msgType == IMMessage.Type.IMAGE) {
                        // Image: name becomes the download result and url the resolved remote
                        // address, so both are kept.
                        JSONObject json = JSON.parseObject(msgContent);
                        String name = DownloadUtil.resolveUrl(json.getString("name"));
                        String imgPath = IMFilePaths.imImagePath + File.separator + conversationId;
                        json.put("name", DownloadUtil.downloadFileFromUri(Uri.parse(name), imgPath, StringUtils.generateUuid()));
                        json.put("url", name);
                        msgContent = json.toJSONString();
                    } else if (msgType == IMMessage.Type.VOICE) {
                        // Voice: status becomes CREATE and only name is replaced, so the resolved
                        // remote address is not kept in the content.
                        JSONObject json = JSON.parseObject(msgContent);
                        String name = DownloadUtil.resolveUrl(json.getString("name"));
                        message.setStatus(IMMessage.Status.CREATE);
                        String audioPath = IMFilePaths.imAudioPath + File.separator + conversationId;
                        name = DownloadUtil.downloadFileFromUri(Uri.parse(name), audioPath, StringUtils.generateUuid());
                        json.put("name", name);
                        msgContent = json.toJSONString();
                    } else if (msgType == IMMessage.Type.LOCATION) {
                        // Location: the content is rewritten only when a thumbnail is present.
                        // thumbnail becomes the download result and thumbnailUrl the resolved
                        // address.
                        PoiInfo poiInfo = JsonUtils.parseJsonObjectAs(msgContent, PoiInfo.class);
                        String thumbnailUrl = poiInfo.getThumbnail();
                        if(!TextUtils.isEmpty(thumbnailUrl)){
                            String url = DownloadUtil.resolveUrl(thumbnailUrl);
                            String imPath = IMFilePaths.imLocationPath + File.separator + conversationId;
                            poiInfo.setThumbnail(DownloadUtil.downloadFileFromUri(Uri.parse(url), imPath,StringUtils.generateUuid()));
                            poiInfo.setThumbnailUrl(url);
                            msgContent = JsonUtils.toJsonString(poiInfo);
                        }
                    } else if(msgType == IMMessage.Type.FILE){//本地人员发出的文件设置为成功
                        // Files are not downloaded here; the status marks own files as SUCCESS and
                        // received ones as CREATE.
                        if(localUserSend){
                            message.setStatus(IMMessage.Status.SUCCESS);
                        } else{
                            message.setStatus(IMMessage.Status.CREATE);
                        }
                    }else if (msgType == IMMessage.Type.VIDEO) {
                        // Video: status becomes CREATE, the thumbnail URL is used without
                        // resolveUrl, and the content is always reserialized from IMMessageFile.
                        message.setStatus(IMMessage.Status.CREATE);
                        IMMessageFile messageFile = JsonUtils.parseJsonObjectAs(msgContent, IMMessageFile.class);
                        String thumbnailUrl = messageFile.getThumbnail();
                        if(!TextUtils.isEmpty(thumbnailUrl)){
                            String videoThumbPath = IMFilePaths.imVideoThumbPath + File.separator + conversationId;
                            String name = DownloadUtil.downloadFileFromUri(Uri.parse(thumbnailUrl), videoThumbPath, StringUtils.generateUuid());
                            messageFile.setThumbnail(name);
                            messageFile.setThumbnailUrl(thumbnailUrl);
                        }
                        msgContent = JsonUtils.toJsonString(messageFile);
                    }
                    // 消息内容记录
                    message.setContent(msgContent);
                    // time is the local receive time; netTime falls back to it when the stored
                    // server time is not positive.
                    final long time = System.currentTimeMillis();
                    //设置时间
                    message.setTime(time);
                    if (message.getNetTime() <= 0) {
                        //设置业务时间
                        message.setNetTime(time);
                    }
                    payload.setMessage(message);
                    // The id is recorded only after every step has succeeded, so a dropped chat
                    // message is not included in the batch deletion.
                    if(cmdMsgs != null){
                        cmdMsgs.add(id);
                    }
                }
                return payload;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 删除服务器上的消息
     * @param handler4Cmd
     * @param chatType
     * @param cmdMsgs
     */
    public static void sendCommand(final int chatType, final List<String> cmdMsgs, Handler handler4Cmd) {
        // chatType is passed to deleteMessages as given; handleUnreadMessages supplies
        // getRemarkNum. Without a Handler the deletion runs on the calling thread, otherwise it is
        // posted there. The list is captured by reference, so later changes to it reach the posted
        // Runnable. An empty list is still sent.
        if(handler4Cmd == null){
            ImClientCommandImpl.getInstance().deleteMessages(AbstractBasicApplication.app , chatType, cmdMsgs, null, null);
        } else{
            handler4Cmd.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Exceptions inside the posted deletion are printed and do not reach the
                        // caller.
                        ImClientCommandImpl.getInstance().deleteMessages(AbstractBasicApplication.app , chatType, cmdMsgs, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 删除服务器上的消息并保存到本地
     * @param message
     */
    public static void ackMessage(ImMessageHandler handler, IMMessage message) {
        // The deletion of this single id is posted to the handler with the message's
        // chatTypeAccept, while saving happens at once on the calling thread. Only messages with a
        // conversation id are saved and update their conversation's time; others are deleted
        // remotely with no local copy.
        if(message != null) {
            final List<String> ids = new ArrayList<>();
            ids.add(message.getId());
            //删除服务器消息
            final int chatTypeAccept = message.getChatTypeAccept() ;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ImClientCommandImpl.getInstance().deleteMessages(AbstractBasicApplication.app , chatTypeAccept, ids, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // 保存消息
            final String conversationId = message.getConversationId();
            if (!TextUtils.isEmpty(conversationId)) {
                //消息入库
                DbQueryHelper.saveMessage(message);

                //回话时间更新
                IMConversationUtils.updateConversationTime(AbstractBasicApplication.app, conversationId);
            }
        }
    }
}
