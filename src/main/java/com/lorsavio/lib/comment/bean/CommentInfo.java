/*
 * Serializable data holder for one comment and the ReplyInfo replies under it. newInstance builds
 * a comment from a ReplyInfo by copying its comment guid, category, content, biz, emp and tenant
 * fields and phone desc, and stamping the current time. addReply appends to the replies list and
 * recreates it first if it was set to null. ReplyInfo.newInstance(guid, name, CommentInfo) works
 * the other way, reading guid, category, tenant, position and phone desc from here.
 */
package com.lorsavio.lib.comment.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentInfo implements Serializable
{
	/**
	 * Serialized instances carry this id, so changing it makes previously stored or sent objects
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 7028200008822269721L;
	
	private String guid;
	private String bizGuid;
	private String tenantId;
	private String category;
	private String empGuid;
	private String empName;
	private String content;
	private String detail;
	private String images;
    private String type_str;
    private String attention;   //关注人群
    private String address;
    private String to_user;
    private String phone_desc;
	private long data_time;
	/**
	 * Starts as an empty list, but setReplies can replace it with any list, including null.
	 */
	private List<ReplyInfo> replies=new ArrayList<ReplyInfo>();
    private boolean attentioned;    //关注
    /**
     * Copied into ReplyInfo.commentPosition when a reply is built from this comment.
     */
    private int position;   //位置

    /**
     * Nothing in this class picks a category from these constants; newInstance copies whatever
     * category the reply holds.
     */
    public final static String CATEGORY_NOTICE="notice";
	public final static String CATEGORY_WORKMOMENTS = "workmoments";
	public final static String CATEGORY_CAPACITY = "capacitybuilding";

	/**
	 * The null check covers a list cleared through setReplies(null). Duplicates are not checked,
	 * so adding the same ReplyInfo twice stores it twice.
	 */
	public void addReply(ReplyInfo info){
		if(replies==null){
			replies=new ArrayList<ReplyInfo>();
		}
		replies.add(info);
	}
	
	/**
	 * The new comment reuses the reply's commentGuid as its own guid. data_time is the moment of
	 * this call, not a time taken from the reply. Detail, images, type_str, attention, address,
	 * to_user, position and attentioned are left at their defaults (null, 0 or false). A null
	 * replyInfo throws NullPointerException on the first getter.
	 */
	public static CommentInfo newInstance(ReplyInfo replyInfo){
		CommentInfo commentInfo=new CommentInfo();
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

	public String getAddress() {
		return address;
	}

	public String getAttention() {
		return attention;
	}

	public String getBizGuid() {
		return bizGuid;
	}

	public String getCategory() {
		return category;
	}

	public String getContent() {
		return content;
	}

	public long getData_time() {
		return data_time;
	}

	public String getDetail() {
		return detail;
	}

	public String getEmpGuid() {
		return empGuid;
	}

	public String getEmpName() {
		return empName;
	}

	public String getGuid() {
		return guid;
	}

	public String getImages() {
		return images;
	}

	public String getPhone_desc() {
		return phone_desc;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Returns the live list, so callers that add or remove entries change this comment's replies
	 * directly.
	 */
	public List<ReplyInfo> getReplies() {
		return replies;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getTo_user() {
		return to_user;
	}

	public String getType_str() {
		return type_str;
	}

	public boolean isAttentioned() {
		return attentioned;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public void setAttentioned(boolean attentioned) {
		this.attentioned = attentioned;
	}

	public void setBizGuid(String bizGuid) {
		this.bizGuid = bizGuid;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setData_time(long data_time) {
		this.data_time = data_time;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEmpGuid(String empGuid) {
		this.empGuid = empGuid;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setPhone_desc(String phone_desc) {
		this.phone_desc = phone_desc;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Stores the reference as given; later changes to the caller's list show up here too.
	 */
	public void setReplies(List<ReplyInfo> replies) {
		this.replies = replies;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void setTo_user(String to_user) {
		this.to_user = to_user;
	}

	public void setType_str(String type_str) {
		this.type_str = type_str;
	}
	
	
}
