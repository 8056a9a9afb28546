/*
 * Holds one comment with its author, business and tenant ids, thumbs-up data and a list of
 * ReplyInfo replies; every field is public and also has a getter and setter. newInstance builds a
 * comment from a reply, and addReply appends replies to the list. Together with
 * ReplyInfo.newInstance, which copies ids from a comment into a reply, the two classes carry the
 * same comment guid, business guid, category and tenant back and forth.
 */
package com.lorsavio.lib.common.biz.comment;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentInfo implements Serializable
{
    private static final long serialVersionUID = 7028200008822269721L;

    /**
     * 评论guid
     */
    public String guid;
    /**
     * 评论类别
     */
    public String category;
    /**
     * 评论内容
     */
    public String content;
    /**
     * 评论时间
     */
    public long data_time;
    /**
     * 业务guid
     */
    public String bizGuid;
    /**
     * 员工guid
     */
    public String empGuid;
    /**
     * 员工姓名
     */
    public String empName;
    /**
     * 员工租户guid
     */
    public String tenantId;
    /**
     * 是否已点赞
     */
    public boolean thumbupAlready;
    /**
     * 评论点赞的员工guid字符串
     */
    public String thumbup_users;
    /**
     * 评论点赞的总数
     */
    public int thumbup;
    /**
     * 回复列表
     */
    public List<ReplyInfo> replies = new ArrayList<ReplyInfo>();
    /**
     * 评论图片
     */
    public String images;
    /**
     * 评论的终端标识
     */
    public String phone_desc;

    public String type_str, store_name,address,attention;

    public boolean attention_target,attentioned;
    public String detail;
    public String to_user;
    public int position;//位置
    /**
     * Declared as a raw ArrayList, so the String element type used by getThumbupUserList and
     * setThumbupUserList goes through an unchecked conversion and is not enforced by the compiler.
     */
    public ArrayList thumbupUserList;

    /**
     * The reply's commentGuid becomes this comment's guid, and category, content, business,
     * employee, tenant and terminal fields are copied. data_time is the time of this call, because
     * the reply carries no time. Thumbs-up fields, position and to_user stay at their defaults,
     * and replies is the empty list from the field initializer. Example: a reply made with
     * ReplyInfo.newInstance for comment G has commentGuid G, so this method gives back a comment
     * with guid G.
     */
    @NonNull
    public static CommentInfo newInstance(ReplyInfo replyInfo)
    {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setGuid(replyInfo.getCommentGuid());
        commentInfo.setCategory(replyInfo.getCategory());
        commentInfo.setContent(replyInfo.getContent());
        commentInfo.setData_time(System.currentTimeMillis());
        commentInfo.setBizGuid(replyInfo.getBizGuid());
        commentInfo.setEmpGuid(replyInfo.getEmpGuid());
        commentInfo.setEmpName(replyInfo.getEmpName());
        commentInfo.setTenantId(replyInfo.getTenantId());
        commentInfo.setPhone_desc(replyInfo.getPhoneDesc());
        return commentInfo;
    }

    /**
     * The list is recreated when it is null, which setReplies(null) or direct assignment to the
     * public field can cause. Duplicates are not checked, so adding the same reply twice stores it
     * twice.
     */
    public void addReply(ReplyInfo replyInfo)
    {
        if (this.replies == null)
            this.replies = new ArrayList<ReplyInfo>();
        this.replies.add(replyInfo);
    }

    public String getAddress()
    {
        return address;
    }

    public String getAttention()
    {
        return attention;
    }

    public String getBizGuid()
    {
        return bizGuid;
    }

    public String getCategory()
    {
        return category;
    }

    public String getContent()
    {
        return content;
    }

    public long getData_time()
    {
        return data_time;
    }

    public String getDetail()
    {
        return detail;
    }

    public String getEmpGuid()
    {
        return empGuid;
    }

    public String getEmpName()
    {
        return empName;
    }

    public String getGuid()
    {
        return guid;
    }

    public String getImages()
    {
        return images;
    }

    public String getPhone_desc()
    {
        return phone_desc;
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this comment.
     */
    public List<ReplyInfo> getReplies()
    {
        return replies;
    }

    public String getStore_name()
    {
        return store_name;
    }

    public String getTenantId()
    {
        return tenantId;
    }

    public int getThumbup()
    {
        return thumbup;
    }

    public ArrayList<String> getThumbupUserList()
    {
        return thumbupUserList;
    }

    public String getThumbup_users()
    {
        return thumbup_users;
    }

    public String getTo_user()
    {
        return to_user;
    }

    public String getType_str()
    {
        return type_str;
    }

    public boolean isAttention_target()
    {
        return attention_target;
    }

    public boolean isAttentioned()
    {
        return attentioned;
    }

    public boolean isThumbupAlready()
    {
        return thumbupAlready;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setAttention(String attention)
    {
        this.attention = attention;
    }

    public void setAttention_target(boolean attention_target)
    {
        this.attention_target = attention_target;
    }

    public void setAttentioned(boolean attentioned)
    {
        this.attentioned = attentioned;
    }

    public void setBizGuid(String bizGuid)
    {
        this.bizGuid = bizGuid;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setData_time(long data_time)
    {
        this.data_time = data_time;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public void setEmpGuid(String empGuid)
    {
        this.empGuid = empGuid;
    }

    public void setEmpName(String empName)
    {
        this.empName = empName;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public void setImages(String images)
    {
        this.images = images;
    }

    public void setPhone_desc(String phone_desc)
    {
        this.phone_desc = phone_desc;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * Keeps the given list itself; null is accepted, and addReply later replaces it with a new
     * list.
     */
    public void setReplies(List<ReplyInfo> replies)
    {
        this.replies = replies;
    }

    public void setStore_name(String store_name)
    {
        this.store_name = store_name;
    }

    public void setTenantId(String tenantId)
    {
        this.tenantId = tenantId;
    }

    public void setThumbup(int thumbup)
    {
        this.thumbup = thumbup;
    }

    public void setThumbupAlready(boolean thumbupAlready)
    {
        this.thumbupAlready = thumbupAlready;
    }

    public void setThumbupUserList(ArrayList<String> thumbupUserList)
    {
        this.thumbupUserList = thumbupUserList;
    }

    public void setThumbup_users(String thumbup_users)
    {
        this.thumbup_users = thumbup_users;
    }

    public void setTo_user(String to_user)
    {
        this.to_user = to_user;
    }

    public void setType_str(String type_str)
    {
        this.type_str = type_str;
    }

}
