/*
 * Carries a pushed command message together with the users, group and conversation it refers to.
 * It is a plain Serializable holder with no table mapping. message, fromUser, toUser, cmdCode and
 * content describe the command itself, while linkGroup, linkUser and linkMembers hold the entities
 * it concerns. isAddMsg marks whether the message is to be cached.
 */
package com.lorsavio.lib.common.biz.message.bean;

import com.lorsavio.lib.tool.bean.IMUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IMUserGroup implements Serializable {
	private static final long serialVersionUID = 1673652250141942458L;
	
	
	private IMMessage message;  // 推送的消息
	private String fromUser;    // 指令消息的发送者
	/**
	 * Defaults to true, so the message counts as one to cache unless a caller clears it.
	 */
	private boolean isAddMsg = true;     // 是否缓存此条消息
	
	
	private String groupName;  //群名
	private String toUser;      // 接收者
	private String cmdCode;     // 指令编码
	private String content;     //透传消息内容
	private String conversationId; //会话号码
	private IMGroup linkGroup;  // 群
	private IMUser linkUser;  // 用户
	/**
	 * Starts null. addLinkMember creates the list on first use, but getLinkMembers returns null
	 * until then or until setLinkMembers is called.
	 */
	private List<IMUser> linkMembers; // 群/用户组
	
	public void addLinkMember(IMUser user){
		if(null == linkMembers){
			linkMembers = new ArrayList<IMUser>();
		}
		linkMembers.add(user);
	}
	
	public String getCmdCode() {
		return cmdCode;
	}
	public String getContent() {
		return content;
	}
	public String getConversationId() {
		return conversationId;
	}
	public String getFromUser() {
		return fromUser;
	}
	public String getGroupName() {
		return groupName;
	}
	public IMGroup getLinkGroup() {
		return linkGroup;
	}
	public List<IMUser> getLinkMembers() {
		return linkMembers;
	}
	public IMUser getLinkUser() {
		return linkUser;
	}
	public IMMessage getMessage() {
		return message;
	}
	public String getToUser() {
		return toUser;
	}
	public boolean isAddMsg() {
		return isAddMsg;
	}
	public void setAddMsg(boolean isAddMsg) {
		this.isAddMsg = isAddMsg;
	}
	public void setCmdCode(String cmdCode) {
		this.cmdCode = cmdCode;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setConversationId(String conversationId){this.conversationId = conversationId;}
	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setLinkGroup(IMGroup linkGroup) {
		this.linkGroup = linkGroup;
	}
	public void setLinkMembers(List<IMUser> linkMembers) {
		this.linkMembers = linkMembers;
	}
	public void setLinkUser(IMUser linkUser) {
		this.linkUser = linkUser;
	}
	public void setMessage(IMMessage message) {
		this.message = message;
	}
	public void setToUser(String toUser) {
		this.toUser = toUser;
	}
	
	
}
