/*
 * Serializable data holder for one reply in a comment thread, tagged by an int type. The two
 * factories build a reply either to a comment (type 1) or to an earlier reply (type 2). Both take
 * the replier's guid and name from their arguments. Both copy commentGuid, biz guid, category,
 * tenant, comment position and phone desc from the source object. Neither factory sets content, so
 * the caller has to fill it in before use.
 */
package com.lorsavio.lib.comment.bean;

import java.io.Serializable;

public class ReplyInfo implements Serializable {

	private static final long serialVersionUID = 4886802347128300251L;
	/**
	 * Only 1 and 2 are set in the shown code. The default of 1 matches the comment-reply factory,
	 * so a bare new ReplyInfo() also counts as type 1.
	 */
	private int type=1;
	private String commentGuid;
	private String tenantId;	//哪个租户的评论
	private String empGuid;
	private String empName;
	private String targetGuid;
	private String targetName;
	private String content;
	private String bizGuid;
	private String phoneDesc;
	/**
	 * Taken from CommentInfo.getPosition in the comment factory, and passed on unchanged from one
	 * reply to the next in the reply factory.
	 */
	private int commentPosition;	//评论的位置
	private String category;
	
	/**
	 * Replying to a reply: the author of replyInfo becomes the target. For example, if replyInfo
	 * has empGuid A and name "Li", the result has targetGuid A, targetName "Li", and
	 * empGuid/empName set to the given guid/name. It stays in the same thread because commentGuid,
	 * commentPosition, biz, category and tenant are copied across. The earlier reply's own target
	 * is dropped.
	 */
	public static ReplyInfo newInstance(String guid,String name,ReplyInfo replyInfo){
		ReplyInfo reply=new ReplyInfo();
		reply.setType(2);
		reply.setCommentGuid(replyInfo.getCommentGuid());
		reply.setEmpGuid(guid);
		reply.setEmpName(name);
		reply.setTargetGuid(replyInfo.getEmpGuid());
		reply.setTargetName(replyInfo.getEmpName());
		reply.setBizGuid(replyInfo.getBizGuid());
		reply.setCategory(replyInfo.getCategory());
		reply.setTenantId(replyInfo.getTenantId());
		reply.setCommentPosition(replyInfo.getCommentPosition());
		reply.setPhoneDesc(replyInfo.getPhoneDesc());
		return reply;
	}
	
	/**
	 * Replying directly to the comment: commentGuid comes from the comment's guid. targetGuid and
	 * targetName stay null because the comment itself is the target.
	 */
	public static ReplyInfo newInstance(String guid,String name,CommentInfo commentInfo){
		ReplyInfo reply=new ReplyInfo();
		reply.setType(1);
		reply.setCommentGuid(commentInfo.getGuid());
		reply.setEmpGuid(guid);
		reply.setEmpName(name);
		reply.setBizGuid(commentInfo.getBizGuid());
		reply.setCategory(commentInfo.getCategory());
		reply.setTenantId(commentInfo.getTenantId());
		reply.setCommentPosition(commentInfo.getPosition());
		reply.setPhoneDesc(commentInfo.getPhone_desc());
		return reply;
	}

	public String getBizGuid() {
		return bizGuid;
	}

	public String getCategory() {
		return category;
	}

	public String getCommentGuid() {
		return commentGuid;
	}

	public int getCommentPosition() {
		return commentPosition;
	}

	public String getContent() {
		return content;
	}

	public String getEmpGuid() {
		return empGuid;
	}

	public String getEmpName() {
		return empName;
	}

	public String getPhoneDesc() {
		return phoneDesc;
	}

	public String getTargetGuid() {
		return targetGuid;
	}

	public String getTargetName() {
		return targetName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public int getType() {
		return type;
	}

	public void setBizGuid(String bizGuid) {
		this.bizGuid = bizGuid;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCommentGuid(String commentGuid) {
		this.commentGuid = commentGuid;
	}

	public void setCommentPosition(int commentPosition) {
		this.commentPosition = commentPosition;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEmpGuid(String empGuid) {
		this.empGuid = empGuid;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public void setPhoneDesc(String phoneDesc) {
		this.phoneDesc = phoneDesc;
	}

	public void setTargetGuid(String targetGuid) {
		this.targetGuid = targetGuid;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
