/*
 * Represents one chat message stored in the im_message table, along with the enums for its content
 * type, direction, status and chat kind. Each message carries sender, receiver and conversation
 * ids, two timestamps, and delivered, acked and unread flags. The defaults are TEXT, CREATE, Chat
 * and unread set to true. getShowTime picks which timestamp to show. ChatType converts to and from
 * IMConversation.Type and a numeric remark code.
 */
package com.lorsavio.lib.im.entity;

import android.content.Context;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.im.utils.IMUserUtils;
import com.lorsavio.lib.tool.database.SqlExecutor;

import java.util.List;

@DatabaseTable(tableName=IMMessage.TABNAME)
public class IMMessage extends BaseObject {
    private static final long serialVersionUID = -6376197936748463012L;
    public static final String TABNAME="im_message";


    /**
     * Loads every stored message through SqlExecutor.queryAll and counts them in memory, so the
     * cost grows with the table size; null rows are skipped.
     */
    public static int getUnreadNum(){
        List<IMMessage> list= SqlExecutor.queryAll(IMMessage.class);
        int num=0;
        for (IMMessage m:list) {
            if(m!=null&&(!m.isUnread())){
                num++;
            }

        }
        return num;
    }

    public enum Type{
        TEXT,IMAGE,VIDEO,LOCATION,VOICE,FILE,CMD,NOTICE
    }
    public enum Direct{
        SEND,RECEIVE
    }
    public enum Status{
        SUCCESS,FAIL,INPROGRESS,CREATE,SUSPEND
    }
    public enum ChatType{
        Chat,GroupChat;
        /**
         * Any non-zero code means group chat: 0 gives Chat, while 1 and 2 both give GroupChat.
         */
        public static ChatType getChatType(int remarkNum){
            if(remarkNum==0){
                return Chat;
            }else{
                return GroupChat;
            }
        }
        /**
         * The inverse of IMConversation.Type.getMessageChatType for the two kinds it covers: Chat
         * becomes NORMAL, and GroupChat becomes GROUP.
         */
        public IMConversation.Type getConversationType(){
            if(this==Chat){
                return IMConversation.Type.NORMAL;
            }else{
                return IMConversation.Type.GROUP;
            }
        }

        /**
         * Produces 0 or 1, which getChatType maps back to the same constant, so the pair
         * round-trips.
         */
        public int getRemarkNum(){
            if(this==Chat){
                return 0;
            }else{
                return 1;
            }
        }
    }
    @DatabaseField(columnName = "id",id=true)
    private String id;
    @DatabaseField(columnName = "direct")
    private Direct direct;
    @DatabaseField(columnName = "time")
    private long time;
    /**
     * getShowTime treats 0 in this field as unset.
     */
    @DatabaseField(columnName = "nettime")
    private long netTime;
    @DatabaseField(columnName = "type")
    private Type type= Type.TEXT;
    @DatabaseField(columnName = "fromid")
    private String fromId;
    @DatabaseField(columnName = "toid")
    private String toId;
    /**
     * 会话id
     */
    @DatabaseField(columnName = "conversationid")
    private String conversationId;


    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "status")
    private Status status=Status.CREATE;
    @DatabaseField(columnName = "chattype")
    private ChatType chatType= ChatType.Chat;
    @DatabaseField(columnName = "isdelivered")
    private boolean delivered=false;
    @DatabaseField(columnName = "isacked")
    private boolean acked=false;
    @DatabaseField(columnName = "remark")
    private String remark;

    /**
     * New messages start with unread set to true until setUnread changes it.
     */
    @DatabaseField(columnName = "unread")
    private boolean unread=true;
    public String fetchFromerName(Context context){

       return IMUserUtils.getUserNameById(fromId);
    }
    public ChatType getChatType() {
        return chatType;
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
    public String getRemark() {
        return remark;
    }
    /**
     * Prefers netTime and falls back to time only when netTime is 0. For example, time=1000 with
     * netTime=0 gives 1000, while netTime=1200 gives 1200 whatever time holds.
     */
    public long getShowTime(){
        if(netTime==0){
            return time;
        }
        return netTime;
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
    public Type getType() {
        return type;
    }
    public boolean isAcked() {
        return acked;
    }
    public boolean isDelivered() {
        return delivered;
    }
    public boolean isUnread() {
        return unread;
    }
    public void setAcked(boolean acked) {
        this.acked = acked;
    }
    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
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
    public void setNetTime(long nettime) {
        this.netTime = nettime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
    public void setType(Type type) {
        this.type = type;
    }
    public void setUnread(boolean unread) {
        this.unread = unread;
    }


}
