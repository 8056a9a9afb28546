/*
 * Keeps the local im_message table and each message's media files, and sends read receipts. It
 * builds and saves CMD notices, deletes messages with their files or a whole conversation's rows
 * and folders, loads pages, counts and single messages, and marks messages read. Every
 * read-marking method clears the local unread flag and passes the ids that need a receipt to
 * sendReadReceipts, which forwards them through ImClientCommandImpl. Voice messages never get a
 * receipt, and the per-message variants also skip group messages.
 */
package com.lorsavio.lib.im.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.common.biz.message.IMFilePaths;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.map.PoiInfo;
import com.lorsavio.lib.im.ImClientCommandImpl;
import com.lorsavio.lib.im.entity.IMMessageFile;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;

public abstract class IMMessageUtils {

    /**
     * 发送消息已读
     *
     * @param toId
     * @param msgIds
     */
    public static void sendReadReceipts(String toId, List msgIds) {
        // Nothing is sent when the target id is empty or the id list is null or empty. The
        // application context is used, so callers need not pass one.
        if (!TextUtils.isEmpty(toId)) {
            if (msgIds != null && msgIds.size() > 0) {
                ImClientCommandImpl.getInstance().forwardMessages(AbstractBasicApplication.app, toId, msgIds, null, null);
            }
        }
    }

    public static IMMessage createCmdMessage(String id, IMMessage.ChatType chatType, String content, String conversationId, long time) {
        // With a local time of 0, the notice is stamped with the current time and its net time
        // copies that value.
        return buildCmdMessage(id, chatType, content, conversationId, 0L, time, false);
    }

    public static IMMessage buildCmdMessage(String id, IMMessage.ChatType chatType, String content, String conversationId, long localTime, long netTime, boolean isUnread) {
        IMMessage m = new IMMessage();
        // For example, a null id, localTime 0 and netTime 0 give a new UUID, time = now and
        // netTime = that same value. Ordering by nettime then places the notice at the moment it
        // was created.
        m.setId(id == null ? StringUtils.generateUuid() : id);
        m.setChatType(chatType);
        m.setContent(content);
        m.setConversationId(conversationId);
        if (localTime > 0) {
            m.setTime(localTime);
        } else {
            m.setTime(System.currentTimeMillis());
        }
        m.setUnread(isUnread);
        m.setType(IMMessage.Type.CMD);
        if (netTime > 0) {
            m.setNetTime(netTime);
        } else {
            m.setNetTime(m.getTime());
        }
        // 保存本地
        DbQueryHelper.save(m);
        return m;
    }

    //***************************************************************************************
    // 以下为数据库操作逻辑

    public static void deleteConversationFiles(String conversationId) {
        // All of the conversation's rows are removed first. Then the image, audio and location
        // folders are emptied recursively, and each folder itself is deleted.
        DbQueryHelper.execSql("delete from im_message where conversationid = ?", new Object[]{conversationId});

        File imImagePath = new File(IMFilePaths.imImagePath + File.separator + conversationId);
        FileUtils.deleteRecursively(imImagePath);
        FileUtils.deleteFile(imImagePath);

        File imAudioPath = new File(IMFilePaths.imAudioPath + File.separator + conversationId);
        FileUtils.deleteRecursively(imAudioPath);
        FileUtils.deleteFile(imAudioPath);

        File imLocationPath = new File(IMFilePaths.imLocationPath + File.separator + conversationId);
        FileUtils.deleteRecursively(imLocationPath);
        FileUtils.deleteFile(imLocationPath);
    }

    public static void deleteMessageAndFiles(Context context, IMMessage message) {
        final String id = message.getId();
        IMMessage.Type type = message.getType();
        // Image and voice content is passed straight to File as a path.
        if (type == IMMessage.Type.IMAGE || type == IMMessage.Type.VOICE) {
            String content = message.getContent();
            File file = new File(content);
            FileUtils.deleteFile(file);
        } else if (type == IMMessage.Type.LOCATION) {
            // 位置
            String content = message.getContent();
            // Location content is read as a PoiInfo, and only a non-empty thumbnail path is
            // deleted.
            PoiInfo poiInfo = JsonUtils.parseJsonObjectAs(content, PoiInfo.class);
            String thumbnail = poiInfo.getThumbnail();
            if (!TextUtils.isEmpty(thumbnail)) {
                File thumbnailFile = new File(thumbnail);
                FileUtils.deleteFile(thumbnailFile);
            }
        } else if (type == IMMessage.Type.VIDEO) {
            // 视频
            String content = message.getContent();
            IMMessageFile messageFile = JsonUtils.parseJsonObjectAs(content, IMMessageFile.class);
            String url = messageFile.getUrl();
            // 是否源文件要删除的标志
            if (messageFile.isLinkDelete()) {
                if (!TextUtils.isEmpty(url)) {
                    File videoFile = new File(url);
                    FileUtils.deleteFile(videoFile);
                }
            }
            // 删除缩略图
            String thumbnail = messageFile.getThumbnail();
            if (!TextUtils.isEmpty(thumbnail)) {
                File thumbnailFile = new File(thumbnail);
                FileUtils.deleteFile(thumbnailFile);
            }
        }
        // The row is deleted for every type, including types with no files.
        deleteMessageById(context, id);
    }

    public static void deleteMessageById(Context context, String msgId) {
        DbQueryHelper.execSql("delete from im_message where id = ?", new Object[]{msgId});
    }

    public static List loadMessagePage(String conversationId, int limit, int offset) {
        // The newest rows are taken first and then reversed into oldest-first order. For example,
        // limit 20 with offset 0 gives the 20 latest messages in ascending order, and offset 20
        // gives the 20 before them.
        List messages = DbQueryHelper.queryList(IMMessage.class, "select * from im_message where conversationid=? order by nettime desc limit ? offset ?", new String[]{conversationId, limit + "", offset + ""});
        Collections.reverse(messages);
        return messages;
    }

    public static int countUnreadMessages(String conversationId) {
        try {
            // unread is stored as '1' or '0'. The count comes back as a String under the "count"
            // alias, and any exception or a null result gives 0.
            Map messages = DbQueryHelper.queryMap("select count(*) count from im_message where conversationid = ? and unread = '1'", new String[]{conversationId});
            if (messages != null) {
                return NumberUtils.toIntOrZero((String) messages.get("count"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static IMMessage loadLatestMessage(Context context, String conversationId) {
        // Picks the row with the highest nettime. The context argument is not used.
        return DbQueryHelper.queryObject(IMMessage.class, "select * from im_message where conversationid = ? order by nettime desc limit 1 offset 0", new String[]{conversationId});
    }

    public static IMMessage loadMessageById(String messageId) {
        IMMessage message = DbQueryHelper.queryObject(IMMessage.class, "select * from im_message where id=?", new String[]{messageId});
        return message;
    }

    public static String getSenderAvatar(IMMessage message) {
        IMUser sender = IMUserUtil.getUserById(message.getFromId());
        if (sender != null) {
            return sender.getUserIcon();
        }
        // An unknown sender gives an empty string rather than null.
        return "";
    }

    public static void markConversationRead(String toId, String conversationId) {
        if (!TextUtils.isEmpty(toId)) {
            // 查询未读消息（语音除外）
            final List<IMMessage> messages = DbQueryHelper.queryList(IMMessage.class, "select * from im_message where unread = '1' and conversationid = ? and type <> 'VOICE'", new String[]{conversationId});
            if (!messages.isEmpty()) {
                // The query runs on the calling thread, and only the receipt sending moves to a
                // background thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 发送已读到后台
                        List msgIds = new ArrayList();
                        for (IMMessage message : messages) {
                            msgIds.add(message.getId());
                        }
                        sendReadReceipts(toId, msgIds);
                    }
                });
            }
        }

        // 设置为已读状态
        DbQueryHelper.execSql("update im_message set unread = '0' where unread = '1' and conversationid = ?", new Object[]{conversationId});
    }

    public static void markMessageRead(String toId, IMMessage message) {
        final String id = message.getId();
        IMMessage.Type type = message.getType();

        // A receipt goes out only for a one-to-one, non-voice message. The local flag is cleared
        // for any message.
        if (message.getChatType() == IMMessage.ChatType.Chat && type != IMMessage.Type.VOICE) {
            List msgIds = new ArrayList();
            msgIds.add(id);
            sendReadReceipts(toId, msgIds);
        }

        // 设置为已读状态
        DbQueryHelper.execSql("update im_message set unread = '0' where unread = '1' and id = ?", new Object[]{id});
    }

    public static void markMessagesRead(String toId, List<IMMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            List messageArgs = new ArrayList();
            List chatMsgIds = new ArrayList();

            for (IMMessage msg : messages) {
                IMMessage.Direct direct = msg.getDirect();
                // Only received messages are touched, and sent messages are skipped entirely. For
                // example, a received Chat text, a received Chat voice and a received group text
                // give three row updates but only one receipt id.
                if (direct == IMMessage.Direct.RECEIVE) {
                    IMMessage.ChatType chatType = msg.getChatType();
                    IMMessage.Type type = msg.getType();

                    messageArgs.add(new Object[]{msg.getId()});
                    // 语音不发已读
                    if (chatType == IMMessage.ChatType.Chat && type != IMMessage.Type.VOICE) {
                        chatMsgIds.add(msg.getId());
                    }
                }
            }

            // 设置为已读状态
            DbQueryHelper.execBatch("update im_message set unread = '0' where unread = '1' and id = ?", messageArgs);
            if (!chatMsgIds.isEmpty()) {
                sendReadReceipts(toId, chatMsgIds);
            }
        }
    }

    public static void updateMessageStatus(Context context, String msgId, IMMessage.Status status) {
        // 更新本地消息状态
        DbQueryHelper.execSql("update im_message set status = ? where id = ?", new Object[]{status, msgId});
    }
}
