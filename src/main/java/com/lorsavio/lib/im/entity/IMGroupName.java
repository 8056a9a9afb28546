/*
 * Holds a group's name, a fallback name built from its members and a member count, and derives the
 * strings shown for the group, substituting fallbacks when name is blank.
 */
package com.lorsavio.lib.im.entity;

import com.lorsavio.utils.StringUtils;

import java.io.Serializable;

public class IMGroupName implements Serializable{
	private static final long serialVersionUID = -6957439982408879455L;
	
    /**
     * 群组名称
     */
	public String name;
	
	/**
	 * 临时的群组名称——由群聊的成员名称组成
	 * 当名称为空时，用于显示到群聊和聊天界面上
	 */
	public String tempName;
	
	/**
	 * 群组人数
	 */
	public String count;

	public String getCount() {
		return count;
	}

	/**
	 * Example: name "Team" with count "5" gives "Team(5)", and a blank name gives "群聊(5)". A null
	 * count is printed as "null" inside the parentheses.
	 */
	public String getGroupTitleName() {
		if(StringUtils.isBlank(name)){
			return "群聊(" + count + ")";
		}
		else{
			return name + "(" + count + ")";
		}
	}
	
	/**
	 * Unlike the title, this never includes the count.
	 */
	public String getGroupShowName() {
		if (StringUtils.isBlank(name)) {
			return "未命名";
		} else {
			return name;
		}
	}

	/**
	 * This returns null when name is blank and tempName was never set.
	 */
	public String getGroupConversationName() {
		if (StringUtils.isBlank(name)) {
			return tempName;
		} else {
			return name;
		}
	}
	
	public String getName() {
		return name;
	}

	public String getTempName() {
		return tempName;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTempName(String tempName) {
		this.tempName = tempName;
	}
	
}
