/*
 * Models a chat conversation stored in the im_conversation table, together with a message list
 * held in memory. The message list starts null. addMessage or getLastMessage creates it on first
 * use. When the list is empty, getLastMessage asks MessageLoader for the latest message and keeps
 * what it gets. The conversation can be passed between Android components as a Parcelable, but
 * only the id, type, associated id and unread count go into the parcel. Type and
 * IMMessage.ChatType convert into each other for the NORMAL and GROUP kinds.
 */
package com.lorsavio.lib.im.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.im.utils.MessageLoader;
import com.lorsavio.lib.tool.database.SqlExecutor;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName=IMConversation.TABNAME)
public class IMConversation  extends BaseObject implements Parcelable{
    private static final long serialVersionUID = -738828223929571707L;
    public static final String TABNAME="im_conversation";

    /**
     * Values for the level field, which starts at LEVEL_NORMAL.
     */
    public static final int LEVEL_TOP=1;

    public static final int LEVEL_NORMAL=10;
    public enum Type{
        NORMAL,
        GROUP,
        ANNOUNCEMENT;

        /**
         * Maps NORMAL to ChatType.Chat and GROUP to ChatType.GroupChat. ANNOUNCEMENT has no
         * message chat type and yields null, so callers must handle a null result.
         */
        public IMMessage.ChatType getMessageChatType(){
            if(this==Type.NORMAL){
                return IMMessage.ChatType.Chat;
            }else if(this== Type.GROUP){
                return IMMessage.ChatType.GroupChat;
            }
            return null;
        }

    }
    /**
     * 会话id
     */
    @DatabaseField(columnName = "id",id=true)
    private String id;
    /**
     * 会话名称
     */
    private String name;
    /**
     * 图标
     */
    private String icon;
    /**
     * 类型
     */
    @DatabaseField(columnName = "type")
    private Type type;
    /**
     * 关联的会话id
     */
    @DatabaseField(columnName = "associatedid")
    private String associatedId;
    /**
     * 未读消息数
     */
    @DatabaseField(columnName = "unreadmsgcount")
    private int unreadMsgCount=0;
    /**
     * 最后操作时间
     */
    @DatabaseField(columnName = "time")
    private long lastOptime;
    /**
     * 会话级别
     */
    @DatabaseField(columnName = "level")
    private int level=LEVEL_NORMAL;

    @DatabaseField(columnName = "available")
    private boolean available=true;

    /**
     * 消息列表
     */
    private List<IMMessage> messages;
    /**
     * A plain flag set and read only through its accessors; nothing in this class derives it from
     * the message list.
     */
    private boolean allCmdMsg=false;

    /**
     * Looks the conversation up by the associatedid column, not by the id key column, and returns
     * the single row that SqlExecutor.queryOne yields.
     */
    public static IMConversation getConversation(String conversationId){
        return SqlExecutor.queryOne(IMConversation.class,"associatedid",conversationId);
    }

    /**
     * 添加message
     *
     */
    public void addMessage(IMMessage message){
        // The list starts null; creating it here lets messages be added before any setMessages
        // call.
        if(messages==null){
            messages=new ArrayList<IMMessage>();
        }
        messages.add(message);
    }
    @Override
    public int describeContents() {
        return 0;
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
     * Returns the tail of the in-memory list. When the list is empty, it loads the latest stored
     * message for this conversation id and appends whatever MessageLoader returns. Later calls
     * then read that entry from the list without loading again.
     */
    public IMMessage getLastMessage(Context context) {
        if(messages==null){
            messages=new ArrayList<IMMessage>();
        }
        if(messages.isEmpty()){
            IMMessage levelMessage= MessageLoader.loadLastMessage(context,id);
            messages.add(levelMessage);
            return levelMessage;
        }
        return messages.get(messages.size()-1);
    }

    public long getLastOptime() {
        return lastOptime;
    }

    /**
     * Walks back from the newest end, skipping null entries and CMD messages. For [TEXT, IMAGE,
     * CMD] it returns the IMAGE message; for a list holding only CMD messages it returns null.
     */
    public IMMessage getLastUnCmdMessage(){
        if(messages==null||messages.isEmpty()){
            return null;
        }
        for(int i=messages.size()-1;i>=0;i--){
            IMMessage mymessage=messages.get(i);
            if(mymessage==null){
                continue;
            }
            if(IMMessage.Type.CMD==mymessage.getType()){
                continue;
            }
            return mymessage;
        }
        return null;
    }

    public int getLevel(){
        return level;
    }

    /**
     * The list must exist, which needs addMessage, getLastMessage or setMessages to have run
     * first. position must lie in 0..getMsgCount()-1.
     */
    public IMMessage getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Returns the live list, possibly null, so changes made through it affect this conversation.
     */
    public List<IMMessage> getMessages() {
        return messages;
    }

    /**
     * Same precondition as getMessage: the list must already exist.
     */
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
        return allCmdMsg;
    }
    public boolean isAvailable() {
        return available;
    }
    public void setAllCmdMsg(boolean allCmdMsg) {
        this.allCmdMsg = allCmdMsg;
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

    public void setLevel(int level){
        this.level=level;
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

    /**
     * Writes the id, the type name, the associated id, the unread count and a null list. CREATOR
     * reads them back in exactly this order, so any change here must be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // type must be set before parcelling, because its name is the value written for restoring
        // the enum.
        dest.writeString(type.name());
        dest.writeString(associatedId);
        dest.writeInt(unreadMsgCount);
        // A null list makes the reader's readArrayList return null, so messages never cross the
        // parcel.
        dest.writeList(null);
    }
    public static final Creator<IMConversation> CREATOR=new Creator<IMConversation>() {

        @Override
        public IMConversation createFromParcel(Parcel source) {
            // Fields not in the parcel, such as name, icon, lastOptime, level and available, come
            // back with their declared defaults.
            IMConversation object=new IMConversation();
            object.setId(source.readString());
            // Type.valueOf rebuilds the enum from the written name and throws
            // IllegalArgumentException for a name that is not one of its constants.
            object.setType(Type.valueOf(source.readString()));
            object.setAssociatedId(source.readString());
            object.setUnreadMsgCount(source.readInt());
            object.setMessages(source.readArrayList(IMConversation.class.getClassLoader()));
            return object;
        }

        @Override
        public IMConversation[] newArray(int size) {
            return new IMConversation[size];
        }
    };
}
