/*
 * Models a chat conversation that is stored as a row in the im_conversation table, together with
 * an in-memory list of its messages that is filled on demand. The static helpers look
 * conversations up through DbQueryHelper, by id or by associated id.
 * refreshPaymentDateConversation builds and saves the fixed payment-date conversation. When its
 * list is empty, getLastMessage loads the newest stored message into it, while getLastUnCmdMessage
 * only scans what the list already holds. As a Parcelable it carries only a subset of its fields
 * across process boundaries.
 */
package com.lorsavio.lib.common.biz.message.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import db.DbQueryHelper;

/**
 * @Description  : 会话
 */

@DatabaseTable(tableName = IMConversation.TABNAME)
public class IMConversation implements Parcelable, Serializable {
    private static final long serialVersionUID = -738828223929571707L;
    public static final int LEVEL_TOP = 1;
    public static final int LEVEL_NORMAL = 10;

    public static final String TABNAME = "im_conversation";



    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, type name,
     * associatedId, then unread count. Only these four travel, so name, icon, lastOptime, level,
     * available and messages come back at their defaults on the new object. Any change to one side
     * must be made on the other as well.
     */
    public static final Parcelable.Creator<IMConversation> CREATOR = new Parcelable.Creator<IMConversation>() {
        @Override
        public IMConversation createFromParcel(Parcel in) {
            IMConversation conversation = new IMConversation();
            conversation.setId(in.readString());
            // Type.valueOf throws IllegalArgumentException when the string is not one of the enum
            // constant names.
            conversation.setType(Type.valueOf(in.readString()));
            conversation.setAssociatedId(in.readString());
            conversation.setUnreadMsgCount(in.readInt());
            return conversation;
        }

        @Override
        public IMConversation[] newArray(int size) {
            return new IMConversation[size];
        }
    };
    /**
     * The primary key column; getLastMessage passes it as the conversationid filter when querying
     * im_message.
     */
    @DatabaseField(columnName = "id", id = true)
    private String id;// 会话id
    @DatabaseField(columnName = "name")
    private String name;//会话名称
    @DatabaseField(columnName = "type")
    private Type type; // 会话类型
    @DatabaseField(columnName = "associatedid")
    private String associatedId; // 关联的id
    private String icon; // 会话头像
    @DatabaseField(columnName = "unreadmsgcount")
    private int unreadMsgCount = 0; // 未读消息数
    @DatabaseField(columnName = "time")
    private long lastOptime; // 该会话的最后操作时间
    /**
     * Defaults to LEVEL_NORMAL (10); LEVEL_TOP (1) is the only other value defined here.
     */
    @DatabaseField(columnName = "level")
    private int level = LEVEL_NORMAL;   // 置顶标志
    private List<IMMessage> messages;   //聊天消息
    @DatabaseField(columnName = "available")
    private boolean available = true;    //会话是否可用
    private boolean isAllCmdMsg = false;

    /**
     * Looks up by the id column with NOTICE_GUID, so it finds the announcement conversation only
     * if one was stored under exactly that id.
     */
    public static IMConversation getAnnouncementConversation() {
        return DbQueryHelper.findOne(IMConversation.class, "id", NOTICE_GUID);
    }

    public static IMConversation getConversation(String associatedId) {
        // Matches on the associatedid column rather than the primary key.
        return DbQueryHelper.findOne(IMConversation.class, "associatedid", associatedId);
    }

    /**
     * 公告消息
     */
    public static String NOTICE_GUID = "NOTICE_conversation";

    /**
     * 账期提醒
     */
    public static String PAYMENTDATE_GUID = "PAYMENTDATE_conversation";

    /**
     * 更新账期提醒会话
     */
    public static void refreshPaymentDateConversation(long lastPaymentTime) {
        // Every call uses the same PAYMENTDATE_GUID as the key, so it targets one fixed row id.
        // Fields not set here, such as associatedId, level and unread count, keep their field
        // defaults.
        IMConversation paymentDateConversation = new IMConversation();
        paymentDateConversation.setId(PAYMENTDATE_GUID);
        paymentDateConversation.setType(Type.PAYMENTDATE);
        paymentDateConversation.setName("今日账期提醒");
        paymentDateConversation.setLastOptime(lastPaymentTime);
        paymentDateConversation.setAvailable(true);
        DbQueryHelper.save(paymentDateConversation);
    }

    public void addMessage(IMMessage message) {
        // Creates the list lazily, so messages stays null until the first add or setMessages.
        if (null == messages) {
            messages = new ArrayList<IMMessage>();
        }
        messages.add(message);
    }

    public String getAssociatedId() {
        return associatedId;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    /**
     * 获取会话的最后一条消息
     */
    public IMMessage getLastMessage(Context context) {
        if (null == messages) {
            messages = new ArrayList<IMMessage>();
        }
        // When the in-memory list is empty, it falls back to the database and takes the single
        // im_message row for this conversation with the largest nettime. That result is appended
        // exactly as returned, so later calls read it from the list without querying again.
        // Otherwise it returns the last list element, which is the latest message only if messages
        // were added in time order.
        if (messages.isEmpty()) {
            //先尝试从数据库获取
            String sql = "select * from im_message where conversationid = ? order by nettime desc limit 1 offset 0";
            IMMessage lastMessage = DbQueryHelper.findOneBySql(IMMessage.class, sql, new String[]{this.id});
            messages.add(lastMessage);
            return lastMessage;
        }
        return messages.get(messages.size() - 1);
    }

    public long getLastOptime() {
        return lastOptime;
    }

    /**
     * 获取会话中最后一条非指令消息
     */
    public IMMessage getLastUnCmdMessage() {
        // Walks backwards from the end, skipping null entries and CMD messages. It returns null
        // when the list is null, empty, or holds only nulls and CMD messages. For example, the
        // list [TEXT a, CMD b] returns a. Unlike getLastMessage, it never queries the database.
        if(null != messages && !messages.isEmpty() ){
            for(int i = messages.size() - 1 ; i>=0 ;i--){
                IMMessage message = messages.get(i);
                if(null == message){
                    continue;
                }
                if(IMMessage.Type.CMD != message.getType()){
                    return message;
                }
            }
        }
        return null;
    }

    public int getLevel() {
        return level;
    }

    /**
     * getMessage and getMsgCount both use messages directly, so the list must have been set or
     * added to first.
     */
    public IMMessage getMessage(int position) {
        return messages.get(position);
    }

    public List<IMMessage> getMessages() {
        return messages;
    }

    public int getMsgCount() {
        return messages.size();
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public boolean isAllCmdMsg() {
        return isAllCmdMsg;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAllCmdMsg(boolean allCmdMsg) {
        isAllCmdMsg = allCmdMsg;
    }

    public void setAssociatedId(String associatedId) {
        this.associatedId = associatedId;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastOptime(long lastOptime) {
        this.lastOptime = lastOptime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMessages(List<IMMessage> messages) {
        this.messages = messages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public enum Type {
        //一对一、群聊、通告、账期提醒,客户发布
        NORMAL, GROUP, ANNOUNCEMENT, PAYMENTDATE, CUSTOMER;

        /**
         * Only NORMAL and GROUP map to a message chat type; ANNOUNCEMENT, PAYMENTDATE and CUSTOMER
         * return null, so callers must handle null.
         */
        public IMMessage.ChatType getMessageChatType() {
            if (this == NORMAL) {
                return IMMessage.ChatType.Chat;
            } else if (this == GROUP) {
                return IMMessage.ChatType.GroupChat;
            }
            return null;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match createFromParcel. type is written by its enum name so that
        // valueOf can restore it.
        dest.writeString(id);
        dest.writeString(type.name());
        dest.writeString(associatedId);
        dest.writeInt(this.unreadMsgCount);
    }
}
