/*
 * Holds a chat group's profile as a row in the im_group table, together with an in-memory list of
 * member users. The list can be appended to one user at a time or replaced as a whole. count,
 * creator, icon and the flags are plain mapped values with getters and setters.
 */
package com.lorsavio.lib.common.biz.message.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.tool.bean.IMUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = IMGroup.TABNAME)
public class IMGroup implements Serializable{
	private static final long serialVersionUID = -8501288532590463144L;

	public static final String TABNAME = "im_group";
	public static final String TABNAME_RELATION = "im_user_group";
	
	@DatabaseField(columnName = "id", id = true)
	private String id;          // 群id
	
	@DatabaseField(columnName = "name")
	private String name;       // 群名字		
	
	@DatabaseField(columnName = "icon")
	private String icon;       // 群头像
	
	@DatabaseField(columnName = "creator")
	private String creator;     // 群主
	
	/**
	 * count is stored on its own; nothing here keeps it equal to members.size().
	 */
	@DatabaseField(columnName = "count")
	private int count;          // 群内人数
	
	private long createTime;
	
	@DatabaseField(columnName = "isrealname")
	private boolean isrealname; // 是否实名
	
	@DatabaseField(columnName = "important")
	private boolean important = false; // 是否重要群，默认为false
	
	/**
	 * Initialised non-null so addMember works at once. setMembers can replace the list with any
	 * value, and if it is set to null, a later addMember throws NullPointerException.
	 */
	private List<IMUser> members = new ArrayList<IMUser>();


	public void addMember(IMUser member){
		members.add(member);
	}
	
	public int getCount() {
		return count;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getCreator() {
		return creator;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public List<IMUser> getMembers() {
		return members;
	}

	public String getName() {
		return name;
	}
	
	public boolean isImportant() {
		return important;
	}
	

	public boolean isIsrealname() {
		return isrealname;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}


	public void setImportant(boolean important) {
		this.important = important;
	}

	public void setIsrealname(boolean isrealname) {
		this.isrealname = isrealname;
	}

	public void setMembers(List<IMUser> members) {
		this.members = members;
	}

	public void setName(String name) {
		this.name = name;
	}

	
	
}
