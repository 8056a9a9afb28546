/*
 * Serializable holder that bundles a message with a conversation id, a group name, one linked user
 * and a linked group. It also carries a list of linked members, a command code string and an
 * addMsg flag. It has no database annotations and no logic beyond its accessors. addLinkMember
 * creates the member list on first use.
 */
package com.lorsavio.lib.im.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IMUserGroup implements Serializable {
    private static final long serialVersionUID = 1673652250141942458L;
    private IMMessage message;
    private String conversationId;
    private String groupName;
    private IMUser linkUser;
    /**
     * Starts true until setAddMsg changes it.
     */
    private boolean addMsg=true;
    private IMGroup linkGroup;
    /**
     * Null until addLinkMember or setLinkMembers runs, so getLinkMembers can return null.
     */
    private List<IMUser> linkMembers;
    private String cmdCode;
    public void addLinkMember(IMUser linkuser){
        if(linkMembers==null){
            linkMembers=new ArrayList<IMUser>();
        }
        linkMembers.add(linkuser);
    }
    public String getCmdCode() {
        return cmdCode;
    }
    public String getConversationId() {
        return conversationId;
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
    public boolean isAddMsg() {
        return addMsg;
    }
    public void setAddMsg(boolean addMsg) {
        this.addMsg = addMsg;
    }
    public void setCmdCode(String cmdCode) {
        this.cmdCode = cmdCode;
    }
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLinkGroup(IMGroup linkGroup) {
        this.linkGroup = linkGroup;
    }

    /**
     * Replaces the list outright, dropping any members added earlier through addLinkMember.
     */
    public void setLinkMembers(List<IMUser> newUsers) {
        this.linkMembers = newUsers;
    }

    public void setLinkUser(IMUser user) {
        this.linkUser=user;
    }
    public void setMessage(IMMessage message) {
        this.message = message;
    }

}
