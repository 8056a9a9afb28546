/*
 * Turns each chat action into one request for NetWorkMgr.INSTANCE.sendIMMessage or its synchronous
 * form, with a command code and a JSON body. Plain commands go through command with no files.
 * Outgoing messages are serialised by toJson and reported twice: once to the caller's callback and
 * once as an IM003 SignalEvent through ImMessageReceiver, keyed by the message id. Unread pulling
 * runs on its own thread and stores each returned conversation through ResultParseUtil. It skips
 * the request until the stored SP_IM_ISREADY flag is true.
 */
package com.lorsavio.lib.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.im.event.SignalEvent;
import com.lorsavio.lib.im.handler.ImMessageHandler;
import com.lorsavio.lib.im.utils.IMConversationUtils;
import com.lorsavio.lib.im.utils.ResultParseUtil;
import com.lorsavio.lib.net.okhttp.DownloadCallback;
import com.lorsavio.lib.net.okhttp.LargeFileUploadTask;
import com.lorsavio.lib.net.okhttp.UploadCallback;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import callback.RequestCallback;

/**
 * 即时通讯的客户端命令：发送消息、群组操作、拉取未读和历史消息。
 * 每条命令经 message-service 的 IM 发送接口发出，msg-type 为消息类型或命令码，data 为命令内容
 */
public class ImClientCommandImpl {
    private static final String TAG = "ImClientCommandImpl";
    /**
     * One shared instance, created when the class loads; every caller goes through getInstance.
     */
    private static final ImClientCommandImpl instance = new ImClientCommandImpl();

    public static ImClientCommandImpl getInstance() {
        return instance;
    }

    // ---- 消息

    /**
     * 发送一条消息，结果以 IM003 信号通知监听者
     */
    public void sendMessage(Context context, IMMessage message, File[] files, String msgId, RequestCallback callback, String showName) {
        // The last argument chooses the request form: sendMessage posts a plain body, while
        // sendMediaMessage posts multipart so that files can go with it.
        send(message, files, msgId, callback, showName, false);
    }

    /**
     * 发送带附件的消息（以表单发送）
     */
    public void sendMediaMessage(Context context, IMMessage message, File[] files, String msgId, RequestCallback callback, String showName) {
        send(message, files, msgId, callback, showName, true);
    }

    private void send(IMMessage message, File[] files, final String msgId, final RequestCallback callback, String showName, boolean multipart) {
        // The array is copied into a list because the network layer takes a List. A null array
        // stays null, which means no attachments.
        List<File> fileList = files == null ? null : new ArrayList<>(Arrays.asList(files));
        // The message type's enum name is the command code, so the server routes by message type.
        NetWorkMgr.INSTANCE.sendIMMessage(message.getType().name(), toJson(message), fileList, new RequestCallback() {
            @Override
            public void onSucc(String response) {
                // Listeners get the IM003 signal before the caller's callback runs, so both see
                // the same outcome.
                sendResult(msgId, true);
                if (callback != null) {
                    callback.onSucc(response);
                }
            }

            @Override
            public void onFail(String errorCode, String cause) {
                sendResult(msgId, false);
                if (callback != null) {
                    callback.onFail(errorCode, cause);
                }
            }

            @Override
            public void onTimeout(int errorCode, String cause) {
                sendResult(msgId, false);
                if (callback != null) {
                    callback.onTimeout(errorCode, cause);
                }
            }

            @Override
            public void onBreak(String errorCode, String reason) {
                sendResult(msgId, false);
                if (callback != null) {
                    callback.onBreak(errorCode, reason);
                }
            }

            // Going offline sends no IM003 signal, because the message has neither succeeded nor
            // failed yet.
            @Override
            public void onOffline(boolean inOfflineStorage) {
                if (callback != null) {
                    callback.onOffline(inOfflineStorage);
                }
            }

            @Override
            public boolean checkCancelState() {
                // With no caller callback the request is never treated as cancelled.
                return callback != null && callback.checkCancelState();
            }
        }, showName, multipart);
    }

    /**
     * State 1 means sent and 0 means failed. The message id goes in the remark so that listeners
     * can find the message in their list.
     */
    private static void sendResult(String msgId, boolean succ) {
        SignalEvent event = new SignalEvent();
        event.setType("IM003");
        event.setState(succ ? 1 : 0);
        event.setRemark(msgId);
        ImMessageReceiver.dispatchMessage(event);
    }

    /**
     * 同步发送带文件的消息（视频与缩略图）
     */
    public NetPostMgr.ResponseInfo sendImageMessageSync(IMMessage message, File file, File thumbnail) {
        // Blocks until the server answers. The file and the thumbnail go as a two-element list in
        // one multipart request, with no display name.
        return NetWorkMgr.INSTANCE.sendIMMessageSync(message.getType().name(), toJson(message), Arrays.asList(file, thumbnail), null, true);
    }

    public NetPostMgr.ResponseInfo uploadVideo(IMMessage message, File video, File thumbnail) {
        return sendImageMessageSync(message, video, thumbnail);
    }

    /**
     * 建立发送文件消息的上传任务，进度与结果交给 callback
     */
    public LargeFileUploadTask sendFileMessage(Context context, IMMessage message, File file, String msgId, final DownloadCallback callback) {
        // Progress and results are passed straight to the caller's DownloadCallback. The callback
        // must be non-null, because each forwarder calls it without a check.
        LargeFileUploadTask task = NetWorkMgr.INSTANCE.sendIMFileWithCusDialog(context, message.getType().name(), "正在发送文件", toJson(message), file, new UploadCallback() {
            @Override
            public void cancel(String tag) {
                callback.cancel(tag);
            }

            @Override
            public void transing(String tag, int progress) {
                callback.transing(tag, progress);
            }

            @Override
            public void succ(String tag, String filepath, int type, Object resp) {
                callback.succ(tag, filepath, type, resp);
            }
        });
        // the task reports under the message's id, which the transfer manager keys its entries by
        task.setTag(msgId);
        return task;
    }

    /**
     * 撤回一条已发送的消息
     */
    public void sendReadReceipt(Context context, String msgId, boolean groupChat, RequestCallback callback, String showName) {
        // chatType is 1 for a group chat and 0 for a one-to-one chat, and the message id says
        // which message to withdraw.
        JSONObject data = new JSONObject();
        data.put("msgId", msgId);
        data.put("chatType", groupChat ? 1 : 0);
        command("WITHDRAW_MSG", data, callback, showName);
    }

    /**
     * 告知发送方这些消息已读
     */
    public void forwardMessages(Context context, String toId, List msgIds, RequestCallback callback, String showName) {
        // Sends a MESSAGE_READ command naming the chat target and the ids of the messages that
        // were read.
        JSONObject data = new JSONObject();
        data.put("target", toId);
        data.put("msgIds", msgIds);
        command("MESSAGE_READ", data, callback, showName);
    }

    /**
     * 删除服务器上已收到的消息
     */
    public void deleteMessages(Context context, int chatType, List<String> msgIds, RequestCallback callback, String showName) {
        JSONObject data = new JSONObject();
        data.put("chatType", chatType);
        data.put("msgIds", msgIds);
        command("DELETE_MSG", data, callback, showName);
    }

    /**
     * 早于 before（网络时间，毫秒）的一页历史消息；target 单聊为对方guid，群聊为群id
     */
    public void requestHistoryMessages(Context context, String target, int chatType, long before, RequestCallback callback) {
        // The server returns one page of messages older than before, so a caller pages backwards
        // by passing the oldest time it already has.
        JSONObject data = new JSONObject();
        data.put("target", target);
        data.put("chatType", chatType);
        data.put("before", before);
        command("HISTORY", data, callback, null);
    }

    // ---- 未读

    /**
     * 拉取早于 time 的未读消息（每个会话最多 count 条）存入本地，完成后在主线程执行 onDone
     */
    public void queryAllUnreadMessages(Context context, long time, int count, final Runnable onDone) {
        // Built before the thread starts and captured by it.
        final JSONObject data = new JSONObject();
        data.put("time", time);
        data.put("count", count);
        // A worker thread is used because sendIMMessageSync blocks until the response arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 通讯录(im_user)就绪前不取走未读：那时解析不出群和成员，等待页完成后 readyToGetUnreadMsg 再拉
                if (DbEditor.INSTANCE.getBoolean("SP_IM_ISREADY", false)) {
                    handleUnread(NetWorkMgr.INSTANCE.sendIMMessageSync("PULL_UNREAD", data, null, null, false));
                }
                // onDone runs even when the pull was skipped or failed. It is posted to the main
                // looper, so callers can touch views inside it.
                if (onDone != null) {
                    new Handler(Looper.getMainLooper()).post(onDone);
                }
            }
        }).start();
    }

    public void pullUnreadMessages(Context context, RequestCallback callback, String showName) {
        // Pulls everything up to the current time, up to 200 messages per conversation, with no
        // completion action.
        queryAllUnreadMessages(context, System.currentTimeMillis(), 200, null);
    }

    private static void handleUnread(NetPostMgr.ResponseInfo info) {
        // A missing response or a non-success state is only logged. Nothing is stored.
        if (info == null || info.getState() != NetPostMgr.ResponseInfo.STATE_SUCC) {
            DebugLog.error(TAG, "拉取未读消息失败");
            return;
        }
        // The body is a JSON array with one object per conversation, holding chatType, toId, count
        // and the messages.
        JSONArray conversations = JSON.parseArray(info.getMsg());
        if (conversations == null) {
            return;
        }
        ImMessageHandler handler = ImMessageHandler.getInstance();
        for (int i = 0; i < conversations.size(); i++) {
            JSONObject item = conversations.getJSONObject(i);
            IMMessage.ChatType chatType = IMMessage.ChatType.getChatType(item.getIntValue("chatType"));
            String toId = item.getString("toId");
            // Finds the local conversation for this peer or group, creating it if needed, so the
            // messages have somewhere to be stored.
            String conversationId = IMConversationUtils.getOrCreateConversationId(toId, chatType.getConversationType(), null);
            ResultParseUtil.handleUnreadMessages(handler, conversationId, toId, chatType, item.getString("count"), item.getJSONArray("messages"), null);
        }
    }

    // ---- 群组

    public void createGroup(Context context, String name, Collection<IMUser> users, RequestCallback callback, String requestId) {
        JSONObject data = new JSONObject();
        data.put("name", name);
        // Members are identified to the server by mobile number, not by guid.
        data.put("members", mobiles(users));
        command("ADD_GROUP", data, callback, null);
    }

    public void updateGroupMembers(Context context, String groupId, Map<String, IMUser> users, RequestCallback callback, String requestId) {
        JSONObject data = new JSONObject();
        data.put("groupId", groupId);
        data.put("members", mobiles(users.values()));
        command("ADD_GROUPMEMBERS", data, callback, null);
    }

    public void removeGroupMember(Context context, String groupId, String member, RequestCallback callback, String requestId) {
        JSONObject data = new JSONObject();
        data.put("groupId", groupId);
        data.put("member", member);
        command("REMOVE_GROUPMEMBER", data, callback, null);
    }

    public void renameGroup(Context context, String groupId, String name, RequestCallback callback, String requestId) {
        JSONObject data = new JSONObject();
        data.put("groupId", groupId);
        data.put("name", name);
        command("RENAME_GROUP", data, callback, null);
    }

    /**
     * 解散群组（群主）
     */
    public void deleteGroup(Context context, String groupId, RequestCallback callback, String requestId) {
        JSONObject data = new JSONObject();
        data.put("groupId", groupId);
        // Sends the EXIT_GROUP command with only the group id.
        command("EXIT_GROUP", data, callback, null);
    }

    /**
     * 取群组资料（名称、群主、成员、创建时间）；sync 时同步返回结果，否则交给 callback
     */
    public NetPostMgr.ResponseInfo leaveGroup(Context context, String groupId, RequestCallback callback, boolean sync, String showName) {
        JSONObject data = new JSONObject();
        data.put("groupId", groupId);
        // The sync branch blocks and returns the response. Otherwise the result goes to the
        // callback and the method returns null.
        if (sync) {
            return NetWorkMgr.INSTANCE.sendIMMessageSync("GROUP_INFO", data, null, showName, false);
        }
        command("GROUP_INFO", data, callback, showName);
        return null;
    }

    // ---- 头像

    /**
     * 通知其他人本人头像已换成 guid 的图片
     */
    public void sendImageUrl(Context context, String guid) {
        JSONObject data = new JSONObject();
        // The current user's guid, sent so that others can find whose picture changed.
        data.put("userId", BaseApplication.getUserGuid());
        data.put("icon", guid);
        command("MODIFY_USER_PHOTO", data, null, null);
    }

    public void uploadFileBytes(File file, RequestCallback callback) {
        JSONObject data = new JSONObject();
        data.put("userId", BaseApplication.getUserGuid());
        // The photo file is sent as raw bytes under the USER_PHOTO code, with the user guid in the
        // data.
        NetWorkMgr.INSTANCE.sendIMBytes("USER_PHOTO", data, file, callback);
    }

    // ----

    private static void command(String code, JSONObject data, RequestCallback callback, String showName) {
        // Every command goes out without files and as a plain, not multipart, request.
        NetWorkMgr.INSTANCE.sendIMMessage(code, data, null, callback, showName, false);
    }

    /**
     * Null entries are skipped. For example, users [a, null, b] give a list of two mobile numbers.
     */
    private static List<String> mobiles(Collection<IMUser> users) {
        List<String> mobiles = new ArrayList<>();
        for (IMUser user : users) {
            if (user != null) {
                mobiles.add(user.getMobile());
            }
        }
        return mobiles;
    }

    /**
     * 消息的发送内容，字段与接收时解析的一致
     */
    private static JSONObject toJson(IMMessage message) {
        // chatType is sent as the chat type's remark number, target is the receiver id, and the
        // sender is given both by guid and by the mobile number stored under "mobile", or an empty
        // string if none is stored.
        JSONObject json = new JSONObject();
        json.put("id", message.getId());
        json.put("type", message.getType().name());
        json.put("chatType", message.getChatType().getRemarkNum());
        json.put("target", message.getToId());
        json.put("content", message.getContent());
        json.put("fromUser", BaseApplication.getUserGuid());
        json.put("fromUserMobile", DbEditor.INSTANCE.getString("mobile", ""));
        return json;
    }
}
