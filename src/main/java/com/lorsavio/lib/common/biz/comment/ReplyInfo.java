/*
 * Holds one reply in a comment thread: who replies, to which comment and, optionally, to whose
 * reply, plus business, category, tenant, comment position and terminal values copied along. The
 * two newInstance factories differ only in type and target. Type 1 is a reply to a comment, and
 * type 2 is a reply to another reply whose author becomes the target. Neither factory sets
 * content, so the caller fills it in.
 */
package com.lorsavio.lib.common.biz.comment;

import java.io.Serializable;

public class ReplyInfo implements Serializable
{
    private static final long serialVersionUID = 4886802347128300251L;

    public int type = 1;// 1:回复评论 2:回复他人的回复
    /**
     * 评论的guid
     */
    public String commentGuid;
    /***
     * 回复的员工guid
     */
    public String empGuid;
    /**
     * 回复的员工名称
     */
    public String empName;
    /**
     * 目标guid
     */
    public String targetGuid;
    /**
     * 目标名称
     */
    public String targetName;
    /***
     * 回复类别
     */
    public String category;
    /**
     * 回复内容
     */
    public String content;
    /**
     * 关联的业务guid
     */
    public String bizGuid;
    /**
     * 租户guid
     */
    public String tenantId;
    /**
     * 评论的position
     */
    public int commentPosition;
    /**
     * 回复的终端标识
     */
    public String phoneDesc;

    /**
     * targetGuid and targetName stay null. The comment's position goes into commentPosition, and
     * its phone_desc is copied as well, so the reply carries the comment's terminal value, not one
     * for the replier.
     */
    public static ReplyInfo newInstance(String empGuid, String empName, CommentInfo commentInfo)
    {
        ReplyInfo replyInfo = new ReplyInfo();
        replyInfo.setType(1);
        replyInfo.setCommentGuid(commentInfo.getGuid());
        replyInfo.setEmpGuid(empGuid);
        replyInfo.setEmpName(empName);
        replyInfo.setBizGuid(commentInfo.getBizGuid());
        replyInfo.setCategory(commentInfo.getCategory());
        replyInfo.setTenantId(commentInfo.getTenantId());
        replyInfo.setCommentPosition(commentInfo.getPosition());
        replyInfo.setPhoneDesc(commentInfo.getPhone_desc());
        return replyInfo;
    }

    /**
     * The target is the replied reply's author. commentGuid, business, category, tenant, position
     * and terminal value are inherited from that reply, so a chain of replies keeps the same
     * commentGuid. Example: A replies to comment C, then B replies to A; B's reply has type 2,
     * commentGuid C and targetGuid equal to A's empGuid.
     */
    public static ReplyInfo newInstance(String empGuid, String empName, ReplyInfo replied)
    {
        ReplyInfo replyInfo = new ReplyInfo();
        replyInfo.setType(2);
        replyInfo.setCommentGuid(replied.getCommentGuid());
        replyInfo.setEmpGuid(empGuid);
        replyInfo.setEmpName(empName);
        replyInfo.setTargetGuid(replied.getEmpGuid());
        replyInfo.setTargetName(replied.getEmpName());
        replyInfo.setBizGuid(replied.getBizGuid());
        replyInfo.setCategory(replied.getCategory());
        replyInfo.setTenantId(replied.getTenantId());
        replyInfo.setCommentPosition(replied.getCommentPosition());
        replyInfo.setPhoneDesc(replied.getPhoneDesc());
        return replyInfo;
    }

    public String getBizGuid()
    {
        return bizGuid;
    }

    public String getCategory()
    {
        return category;
    }

    public String getCommentGuid()
    {
        return commentGuid;
    }

    public int getCommentPosition()
    {
        return commentPosition;
    }

    public String getContent()
    {
        return content;
    }

    public String getEmpGuid()
    {
        return empGuid;
    }

    public String getEmpName()
    {
        return empName;
    }

    public String getPhoneDesc()
    {
        return phoneDesc;
    }

    public String getTargetGuid()
    {
        return targetGuid;
    }

    public String getTargetName()
    {
        return targetName;
    }

    public String getTenantId()
    {
        return tenantId;
    }

    public int getType()
    {
        return type;
    }

    public void setBizGuid(String bizGuid)
    {
        this.bizGuid = bizGuid;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setCommentGuid(String commentGuid)
    {
        this.commentGuid = commentGuid;
    }

    public void setCommentPosition(int commentPosition)
    {
        this.commentPosition = commentPosition;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setEmpGuid(String empGuid)
    {
        this.empGuid = empGuid;
    }

    public void setEmpName(String empName)
    {
        this.empName = empName;
    }

    public void setPhoneDesc(String phoneDesc)
    {
        this.phoneDesc = phoneDesc;
    }

    public void setTargetGuid(String targetGuid)
    {
        this.targetGuid = targetGuid;
    }

    public void setTargetName(String targetName)
    {
        this.targetName = targetName;
    }

    public void setTenantId(String tenantId)
    {
        this.tenantId = tenantId;
    }

    public void setType(int type)
    {
        this.type = type;
    }

}
