/*
 * Static chat-message actions: favourite through a cloud interface, copy text, delete, forward,
 * withdraw, and build and send new outgoing messages. Sending runs sendMessage, then
 * createMessage, then buildMessageContent. That content comes from buildContentFromMessage when an
 * existing message is re-sent, or from buildFileContent for a new file. Both copy media into
 * per-conversation folders made by ensureDirectory. The static pendingMessage is shared state.
 * forwardMessage must set it before openForwardTarget or resendPendingMessage read it.
 */
package com.lorsavio.lib.im.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.biz.message.IMFilePaths;
import com.lorsavio.lib.common.biz.message.bean.IMConversation;
import com.lorsavio.lib.common.biz.message.bean.IMMessage;
import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.component.map.PoiInfo;
import com.lorsavio.lib.component.video.VideoCompressor;
import com.lorsavio.lib.im.ImClientCommandImpl;
import com.lorsavio.lib.im.entity.IMMessageFile;
import com.lorsavio.lib.im.handler.GroupCallback;
import com.lorsavio.lib.im.ui.activity.ChatActivity;
import com.lorsavio.lib.im.ui.activity.SharedContactsActivity;
import com.lorsavio.lib.im.ui.activity.SharedConversationActivity;
import com.lorsavio.lib.im.ui.adapter.MessageAdapter;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;

import callback.SuccessCallback;
import db.DbQueryHelper;

public abstract class IMMessageOperateUtil {
    /**
     * Holds the message being forwarded. It is handed to the conversation picker and re-sent by
     * resendPendingMessage.
     */
    public static IMMessage pendingMessage;

    /**
     * 消息收藏
     * @param activity
     * @param message
     */
    public static void addFavorite(final BaseActivity activity, final IMMessage message){
        NetResultParser resultParser = new NetResultParser(activity);
        resultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String data) {
                CommonTools.showLongToast(activity,"收藏成功");
            }
        });
        // The query string carries the tenant id, user guid, message id and the chat type's remark
        // number, joined as plain text.
        String interfaceUrl="message-service/message/add-favorites?t-guid="+BaseApplication.getTenantId()+"&user-guid="+BaseApplication.getUserGuid()+"&msg-guid="+message.getId()+"&chat-type="+message.getChatType().getRemarkNum();
        NetWorkMgr.INSTANCE.execCloudInterface(interfaceUrl,true,resultParser);
    }

    /**
     * 消息复制
     *
     * @param activity
     * @param message
     */
    public static void copyMessageText(BaseActivity activity, IMMessage message) {
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(message.getContent());
        CommonTools.showToastWithDuration(activity, "已复制", 1);
    }

    public static IMMessage createMessage(Context context, String toId, IMConversation.Type chatType, IMMessage message, File file, IMMessage.Type type) {
        // The conversation id is looked up or created before any content is built, because the
        // media copies are stored under that id.
        String conversationId = IMConversationUtils.getOrCreateConversationId(toId, chatType, null);
        String content = buildMessageContent(context, conversationId, message, file, type);
        // A null content means the source media file was missing or the JSON could not be parsed.
        // In that case nothing is saved.
        if (content == null) {
            return null;
        }

        IMMessage m = new IMMessage();
        m.setId(StringUtils.generateUuid());
        m.setTime(TimeUtil.getLocalTimeMillis());
        m.setNetTime(TimeUtil.getLocalTimeMillis());
        m.setChatType(chatType.getMessageChatType());
        if (message != null) {
            // When forwarding, the copy keeps the source message's type and the type argument is
            // ignored.
            m.setType(message.getType());
        } else {
            m.setType(type);
        }
        m.setContent(content);
        // The sender id is the stored "mobile" value, or empty when none is stored.
        m.setFromId(DbEditor.INSTANCE.getString("mobile", ""));
        m.setToId(toId);
        m.setUnread(false);
        m.setUnread_send(true);
        m.setDirect(IMMessage.Direct.SEND);
        m.setConversationId(conversationId);
        // The message is saved as FAIL before it is sent. Only sendMessage's video branch writes
        // SUCCESS or FAIL back here. The other branches hand the saved message to the client
        // command objects.
        m.setStatus(IMMessage.Status.FAIL);
        // 先保存本地
        DbQueryHelper.save(m);
        // The conversation time is refreshed after the save, so the conversation list sees the new
        // message.
        IMConversationUtils.updateConversationTime(context, conversationId);
        return m;
    }

    /**
     * 删除消息
     *
     * @param activity
     * @param message
     * @param adapter
     * @param pos
     */
    public static void deleteMessage(BaseActivity activity, IMMessage message, MessageAdapter adapter, int pos) {
        // Deletion runs on the calling thread inside the wait dialog. pos must be the adapter
        // position of this message, because the row is removed by index and not by id.
        activity.showWaitDialog("删除数据中...", true);
        IMMessageUtils.deleteMessageAndFiles(activity, message);
        adapter.removeItem(pos);
        activity.closeWaitDialog();
    }

    public static String ensureDirectory(String parentPath, String conversationId) {
        // For example, a parent "/data/im/images" and id "c1" give "/data/im/images/c1". The
        // absolute path is returned whether or not mkdirs created it.
        String path = parentPath + File.separator + conversationId;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String buildMessageContent(Context context, String conversationId, IMMessage message, File file, IMMessage.Type type) {
        // A non-null message takes precedence, and file and type are then ignored.
        if (message != null) {
            return buildContentFromMessage(conversationId, message);
        }
        return buildFileContent(context, conversationId, file, type);
    }

    public static String buildFileContent(Context context, String conversationId, File file, IMMessage.Type type) {
        JSONObject jsonObject = new JSONObject();
        //图片
        if (IMMessage.Type.IMAGE == type) {
            // The image is copied under a fresh UUID name with no extension, and the JSON holds
            // only "name". A missing file falls through to null.
            if (file.exists()) {
                // 复制图片
                String imImagePath = ensureDirectory(IMFilePaths.imImagePath, conversationId);
                File imageFile = new File(imImagePath, StringUtils.generateUuid());
                FileUtils.copyFile(file, imageFile);
                jsonObject.put("name", imageFile.getAbsolutePath());
                return jsonObject.toJSONString();
            }
        } else if (IMMessage.Type.VIDEO == type) {
            //视频
            File thumbnailSource = ChatActivity.createVideoThumbnail(context, -1, null, file.getPath());
            VideoCompressor compressor = new VideoCompressor("");
            String compressFile = compressor.getOutputPath();
            //复制缩略图和视频
            if (thumbnailSource.exists() && file.exists()) {
                String imVideoThumbPath = ensureDirectory(IMFilePaths.imVideoThumbPath, conversationId);
                File thumbnailFile = new File(imVideoThumbPath, StringUtils.generateUuid());
                FileUtils.copyFile(thumbnailSource, thumbnailFile);

                jsonObject.put("thumbnail", thumbnailFile.getAbsolutePath());
                File videoFile = new File(compressFile);
                FileUtils.copyFile(file, videoFile);

                jsonObject.put("url", videoFile.getAbsolutePath());
                jsonObject.put("name", FileUtils.getFileNameWithoutExtension(videoFile.getPath()));
                return jsonObject.toJSONString();
            }
        } else {
            // Every other type, such as FILE, is not copied. The content points at the original
            // path and carries the formatted size with fromLocal set, and the file's existence is
            // not checked here.
            IMMessageFile messageFile = new IMMessageFile();
            messageFile.setName(file.getName());
            messageFile.setUrl(file.getPath());
            messageFile.setSize(FileUtils.formatFileSize(file.length()));
            messageFile.setFromLocal(true);
            return JsonUtils.toJsonString(messageFile);
        }

        return null;
    }

    /**
     * 生成新的消息内容，复制文件
     *
     * @param conversationId
     * @param message
     * @return
     */
    public static String buildContentFromMessage(String conversationId, IMMessage message) {
        // Text content is plain text rather than JSON, so it is reused unchanged.
        if (IMMessage.Type.TEXT == message.getType()) {
            return message.getContent();
        }

        // Every other type stores JSON. When parsing yields null, the copy is abandoned.
        JSONObject jsonObject = JSON.parseObject(message.getContent());
        if (jsonObject == null) {
            return null;
        }

        if (IMMessage.Type.IMAGE == message.getType()) {
            //图片
            String path = jsonObject.getString("name");
            File imageFile = new File(path);
            if (imageFile.exists()) {
                // copy一份
                String imImagePath = ensureDirectory(IMFilePaths.imImagePath, conversationId);
                File newImageFile = new File(imImagePath, StringUtils.generateUuid());
                FileUtils.copyFile(imageFile, newImageFile);
                jsonObject.put("name", newImageFile.getAbsolutePath());
                return jsonObject.toJSONString();
            }
        } else if (IMMessage.Type.VOICE == message.getType()) {
            //语音
            String path = jsonObject.getString("name");
            File fileSource = new File(path);
            if (fileSource.exists()) {
                String imAudioPath = ensureDirectory(IMFilePaths.imAudioPath, conversationId);
                File newFileTarget = new File(imAudioPath, StringUtils.generateUuid());
                FileUtils.copyFile(fileSource, newFileTarget);
                jsonObject.put("name", newFileTarget.getAbsolutePath());
                return jsonObject.toJSONString();
            }
        } else if (IMMessage.Type.LOCATION == message.getType()) {
            // 位置
            String path = jsonObject.getString("thumbnail");
            File fileSource = new File(path);
            if (fileSource.exists()) {
                String imAudioPath = ensureDirectory(IMFilePaths.imLocationPath, conversationId);
                File newFileTarget = new File(imAudioPath, StringUtils.generateUuid());
                FileUtils.copyFile(fileSource, newFileTarget);
                jsonObject.put("thumbnail", newFileTarget.getAbsolutePath());
                return jsonObject.toJSONString();
            }
        } else if (IMMessage.Type.VIDEO == message.getType()) {
            // 视频

            String thumbnailPath = jsonObject.getString("thumbnail");
            // For video, both the thumbnail and the video must exist. The thumbnail goes to the
            // video-thumbnail folder, and the video is copied to the compressor output path.
            String videoPath = jsonObject.getString("url");
            VideoCompressor compressor = new VideoCompressor("");
            String compressFile = compressor.getOutputPath();
            //复制缩略图和视频
            File thumbFile = new File(thumbnailPath);
            File videoFile = new File(videoPath);
            if (thumbFile.exists() && videoFile.exists()) {
                //将缩略图copy到视频缩略图目录中
                String imImagePath = ensureDirectory(IMFilePaths.imVideoThumbPath, conversationId);
                File newThumbFileTarget = new File(imImagePath, StringUtils.generateUuid());
                FileUtils.copyFile(thumbFile, newThumbFileTarget);
                jsonObject.put("thumbnail", newThumbFileTarget.getAbsolutePath());

                File newZipVideoFileTarget = new File(compressFile);
                FileUtils.copyFile(videoFile, newZipVideoFileTarget);
                jsonObject.put("url", newZipVideoFileTarget.getAbsolutePath());
                return jsonObject.toJSONString();
            }
        } else {
            // Other types, such as FILE or CMD, are re-serialised without copying, so they keep
            // their original paths.
            return jsonObject.toJSONString();
        }
        // Reached when a required media file is missing.
        return null;
    }


    /**
     * 转发消息
     *
     * @param activity
     * @param message
     */
    public static void forwardMessage(BaseActivity activity, IMMessage message) {
        IMMessageOperateUtil.pendingMessage = message;
        // Opens the conversation picker with request code 99 and the message's own target id.
        // pendingMessage must be set first, because openForwardTarget passes it to the picker.
        openForwardTarget(activity, false, message.getToId(), 99);
    }

    public static void openForwardTarget(BaseActivity activity, boolean isChangeGroupChat, String targetId, Integer reqCode) {
        // Switching to a group chat opens the contact selector. Otherwise the conversation picker
        // receives pendingMessage.
        if (isChangeGroupChat) {
            SharedContactsActivity.launchSelectedUser(activity, targetId, null, null, true, false, true, reqCode);
        } else {
            SharedConversationActivity.start(activity, null, targetId, null, true, false, pendingMessage, reqCode);
        }
    }

    /**
     * 判断消息是否已超过撤回时间（发送后24小时）。
     *
     * @param message
     * @return
     */
    public static boolean isWithdrawTimeout(IMMessage message) {
        long timestamp = message.getTime();
        long currentTimeMillis = TimeUtil.getLocalTimeMillis();
        // The limit is 24*60*60*1000 = 86,400,000 ms, and the product fits in an int. Exactly
        // 86,400,000 ms after getTime() still allows a withdraw, and one millisecond more does
        // not. Both times are local clock values.
        return currentTimeMillis - timestamp > 24 * 60 * 60 * 1000;
    }

    public static void resendPendingMessage(Context context, String toId, IMConversation.Type chatType) {
        // file and type are null, so the content is rebuilt from pendingMessage through
        // buildContentFromMessage into the target conversation.
        sendMessage(context, toId, chatType, pendingMessage, null, null);
    }

    public static void sendMessage(Context context, String toId, IMConversation.Type chatType, IMMessage message, File file, IMMessage.Type type) {
        IMMessage msg = createMessage(context, toId, chatType, message, file, type);
        // A null message, meaning its media was missing, sends nothing.
        if (msg != null) {
            if (IMMessage.Type.VIDEO == msg.getType()) {
                // 视频
                IMMessageFile messageFile = JsonUtils.parseJsonObjectAs(msg.getContent(), IMMessageFile.class);
                File videoFile = new File(messageFile.getUrl());
                File imgFile = new File(messageFile.getThumbnail());
                // A missing video sends nothing, and the saved row keeps the FAIL status set in
                // createMessage.
                if (videoFile.exists()) {
                    // 执行异步任务
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The upload runs synchronously on an AsyncTask background thread.
                            // Only a response with state 1 counts as success, and a null response
                            // or any other state is stored as FAIL. Both the in-memory message and
                            // the database row are updated.
                            NetPostMgr.ResponseInfo info = ImClientCommandImpl.getInstance().sendImageMessageSync(msg, videoFile, imgFile);
                            if (info != null && info.getState() == 1) {
                                msg.setStatus(IMMessage.Status.SUCCESS);
                                IMMessageUtils.updateMessageStatus(context, msg.getId(), IMMessage.Status.SUCCESS);
                            } else {
                                msg.setStatus(IMMessage.Status.FAIL);
                                IMMessageUtils.updateMessageStatus(context, msg.getId(), IMMessage.Status.FAIL);
                            }
                        }
                    });
                }
            } else if (IMMessage.Type.LOCATION == msg.getType()) {
                // 位置
                PoiInfo poiInfo = JsonUtils.parseJsonObjectAs(msg.getContent(), PoiInfo.class);
                // A location is sent only when its thumbnail file exists, with that thumbnail as
                // the only attachment.
                File imgFile = new File(poiInfo.getThumbnail());
                if (imgFile.exists()) {
                    File[] files = {imgFile};
                    ImClientCommandImpl.getInstance().sendMediaMessage(context, msg, files, msg.getId(), null, null);
                }
            } else if (IMMessage.Type.FILE == msg.getType()) {
                // 文件
                IMMessageFile messageFile = JsonUtils.parseJsonObjectAs(msg.getContent(), IMMessageFile.class);
                File file1 = new File(messageFile.getUrl());
                if (file1.exists()) {
                    // File messages go through IMMultiMsgTransMgr rather than sendMediaMessage,
                    // and only when the file at the stored url exists.
                    IMMultiMsgTransMgr.INSTANCE.sendMessage(context, ImClientCommandImpl.getInstance(), msg, file1, null, null);
                }
            } else if (IMMessage.Type.IMAGE == msg.getType() || IMMessage.Type.VOICE == msg.getType()) {
                // 图片或语音
                String imgOrFile = msg.getContent();
                String path;
                if (TextUtils.isEmpty(imgOrFile)) {
                    path = null;
                } else {
                    JSONObject object = JSON.parseObject(imgOrFile);
                    // Image and voice content store their local path under "name".
                    path = object.getString("name");
                }
                File file1 = new File(path);
                if (file1.exists()) {
                    File[] files = {file1};
                    ImClientCommandImpl.getInstance().sendMediaMessage(context, msg, files, msg.getId(), null, null);
                }
            } else {
                // Text and every other remaining type are sent with no attached files.
                ImClientCommandImpl.getInstance().sendMediaMessage(context, msg, null, msg.getId(), null, null);
            }
        }
    }

    /**
     * 撤回消息
     *
     * @param activity
     * @param message
     */
    public static void withdrawMessage(BaseActivity activity, IMMessage message, GroupCallback callback) {
        // The 24-hour check runs before any request, and an expired message only gets a prompt.
        if (isWithdrawTimeout(message)) {
            // 超过24小时，不能撤回
            CommonTools.showPromptDialog(activity, "提示", "该消息超过撤回时间，不能被撤回。", "确定", false, null);
            return;
        }

        IMMessage finalMessage = message;
        boolean isGroupChat = finalMessage.getChatType() == IMMessage.ChatType.GroupChat;

        NetResultParser resultParser = new NetResultParser(activity);
        resultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String data) {
                // The local message and its media are deleted before the notice is saved. The
                // notice reuses the same message id and the same local and net times, so it takes
                // the original's place in the conversation.
                IMMessageUtils.deleteMessageAndFiles(activity, finalMessage);

                final String conversationId = message.getConversationId();
                final String msgId = message.getId();
                IMUserGroup imUserGroup = new IMUserGroup();
                imUserGroup.setConversationId(conversationId);
                imUserGroup.setContent(msgId);

                // The notice is built as ChatType.Chat whether or not the original was a group
                // message. buildCmdMessage saves it before returning.
                IMMessage cmdMessage = IMMessageUtils.buildCmdMessage(msgId, IMMessage.ChatType.Chat, "你撤回了一条消息", conversationId, message.getTime(), message.getNetTime(), false);
                imUserGroup.setMessage(cmdMessage);

                if (callback != null) {
                    // The callback receives the conversation id, the withdrawn message id as
                    // content, and the saved notice.
                    callback.onCallback(imUserGroup);
                }
            }
        });

        // The withdraw request is sent through sendReadReceipt with the message id and the group
        // flag. The local cleanup above runs only when that request succeeds.
        ImClientCommandImpl.getInstance().sendReadReceipt(activity, message.getId(), isGroupChat, resultParser, null);
    }
}
