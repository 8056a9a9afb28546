/*
 * Describes one chat message stored in the im_message table, with enums for its direction, content
 * type, send status and chat type. ChatType converts between an int code and the two chat kinds,
 * and maps each kind to an IMConversation type. Static getMessageDigest turns a message into a
 * short preview string. getShowTime picks which timestamp to display, and initReadIconView writes
 * the read state into a TextView.
 */
package com.lorsavio.lib.common.biz.message.bean;

import android.view.View;
import android.widget.TextView;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

/**
 * @Description  : 聊天记录
 */

@DatabaseTable(tableName = IMMessage.TABNAME)
public class IMMessage implements Serializable {
    private static final long serialVersionUID = -6376197936748463012L;

    public static final String TABNAME = "im_message";

    /**
     * 发送/接收
     */
    public enum Direct {
        SEND, RECEIVE
    }

    /**
     * 消息类型
     */
    public enum Type {
        TEXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD,NOTICE
    }

    /**
     * 消息发送状态
     */
    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE, SUSPEND
    }

    /**
     * 聊天类型
     */
    public enum ChatType {
        Chat, GroupChat;

        /**
         * Only the value equal to Chat's ordinal (0) gives Chat; any other int, including
         * negatives, gives GroupChat. getRemarkNum returns 0 for Chat and 1 for GroupChat, which
         * match the ordinals, so getChatType(x.getRemarkNum()) gives back x.
         */
        public static ChatType getChatType(int value) {
            return (ChatType.Chat.ordinal() == value ? ChatType.Chat : ChatType.GroupChat);
        }

        public int getRemarkNum() {
            return (this == Chat ? 0 : 1);
        }

        /**
         * The reverse of IMConversation.Type.getMessageChatType for the two chat kinds.
         */
        public IMConversation.Type getConversationType() {
            return (this == Chat ? IMConversation.Type.NORMAL : IMConversation.Type.GROUP);
        }
    }

    @DatabaseField(columnName = "id", id = true)
    private String id;

    /**
     * Links the message to IMConversation.id; IMConversation.getLastMessage filters on this
     * column.
     */
    @DatabaseField(columnName = "conversationid")
    private String conversationId;

    @DatabaseField(columnName = "fromid")
    private String fromId;        // 发送者用户号码

    @DatabaseField(columnName = "toid")
    private String toId;

    private String toUserId;

    /**
     * A new message starts as TEXT, CREATE and Chat, with unread set to true, unless a caller sets
     * other values.
     */
    @DatabaseField(columnName = "type")
    private Type type = Type.TEXT;                // 消息类型（文本、图片、视频等）

    @DatabaseField(columnName = "direct")
    private Direct direct;            // 消息方向

    @DatabaseField(columnName = "status")
    private Status status = Status.CREATE;            // 消息状态(创建，成功，失败，进行中)

    @DatabaseField(columnName = "chattype")
    private ChatType chatType = ChatType.Chat;

    @DatabaseField(columnName = "content")
    private String content;           // 消息内容

    /**
     * Drives the read label in initReadIconView: true shows the unread text, false shows the read
     * text.
     */
    @DatabaseField(columnName = "unread_send")
    private boolean unread_send;

    @DatabaseField(columnName = "isdelivered")
    private boolean isDelivered = false;

    @DatabaseField(columnName = "isacked")
    private boolean isAcked = false;

    @DatabaseField(columnName = "unread")
    private boolean unread = true;

    /**
     * time and netTime are kept apart. IMConversation's last-message query orders by nettime, and
     * getShowTime prefers netTime whenever it is nonzero.
     */
    @DatabaseField(columnName = "time")
    private long time;

    @DatabaseField(columnName = "nettime")
    private long netTime;

    private int chatTypeAccept;

    public static String getMessageDigest(IMMessage aMessage) {
        // aMessage and its type must be non-null, because a switch on a null enum throws
        // NullPointerException. TEXT and CMD return the raw content, which may be null. Media,
        // location and file types return a bracketed label, and NOTICE falls to default and
        // returns the empty string.
        String digest = "";
        switch (aMessage.getType()) {
            case LOCATION: // 位置消息
                digest = "[位置]";
                break;
            case IMAGE: // 图片消息
                digest = "[图片]";
                break;
            case VOICE:// 音频消息
                digest = "[语音]";
                break;
            case VIDEO: // 视频消息
                digest = "[视频]";
                break;
            case TEXT: // 文本消息
                digest = aMessage.getContent();
                break;
            case FILE: //普通文件消息
                digest = "[文件]";
                break;
            case CMD: //透传消息
                digest = aMessage.getContent();
                break;
            default:
                break;
        }

        return digest;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public int getChatTypeAccept() {
        return chatTypeAccept;
    }

    public String getContent() {
        return content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public Direct getDirect() {
        return direct;
    }

    public String getFromId() {
        return fromId;
    }

    public String getId() {
        return id;
    }

    public long getNetTime() {
        return netTime;
    }

    /**
     * 获取展示的时间
     */
    public long getShowTime() {
        // Zero means netTime was never set, so the local time is used. For example, netTime 0 with
        // time 1500 gives 1500, while netTime 1600 gives 1600 whatever time holds.
        if (0 != netTime)
            return netTime;
        return time;
    }

    public Status getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getToId() {
        return toId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public Type getType() {
        return type;
    }

    /**
     * 单聊时显示已读/未读标识，其他聊天类型隐藏
     */
    public void initReadIconView(TextView allReadTv) {
        // Only one-to-one chats show the label, and its text follows unread_send. Group chats hide
        // the view with GONE, so it takes no layout space.
        if (chatType == ChatType.Chat) {
            if (unread_send) {
                allReadTv.setText("未读");
            } else {
                allReadTv.setText("已读");
            }
            allReadTv.setVisibility(View.VISIBLE);
        } else {
            allReadTv.setVisibility(View.GONE);
        }
    }

    public boolean isAcked() {
        return isAcked;
    }

    public boolean isDelivered() {
        return isDelivered;
    }

    public boolean isUnread() {
        return unread;
    }

    public boolean isUnread_send() {
        return unread_send;
    }

    public void setAcked(boolean isAcked) {
        this.isAcked = isAcked;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setChatTypeAccept(int chatTypeAccept) {
        this.chatTypeAccept = chatTypeAccept;
    }

    public void setContent(String txt) {
        this.content = txt;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDelivered(boolean isDelivered) {
        this.isDelivered = isDelivered;
    }

    public void setDirect(Direct direct) {
        this.direct = direct;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNetTime(long netTime) {
        this.netTime = netTime;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setUnread_send(boolean unread_send) {
        this.unread_send = unread_send;
    }
}
