/*
 * Describes a chat group stored in the im_group table. Its id, name, creator, icon, member count
 * and two flags are mapped columns, while createTime and the member list are plain fields only.
 * The member list starts empty and addMember appends to it, while setMembers replaces it
 * wholesale.
 */
package com.lorsavio.lib.im.entity;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName=IMGroup.TABNAME)
public class IMGroup  extends BaseObject {
    private static final long serialVersionUID = -8501288532590463144L;
    public static final String TABNAME="im_group";
    public static final String TABNAME_RELATION="im_user_group";

    @DatabaseField(columnName = "id",id=true)
    private String id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "creator")
    private String creator;
    private long createTime;
    @DatabaseField(columnName = "important")
    private boolean important=false;
    /**
     * No columnName is given here, unlike the other mapped fields, so the column name comes from
     * the annotation's default.
     */
    @DatabaseField
    private boolean isRealname;
    @DatabaseField(columnName = "icon")
    private String icon;
    /**
     * Created eagerly so addMember works at once. count is a separate column, and adding members
     * does not update it.
     */
    private List<IMUser> members=new ArrayList<IMUser>();
    @DatabaseField(columnName = "count")
    private int count;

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

    /**
     * Returns the live list, so callers that modify it change this group's members directly.
     */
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
        return isRealname;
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
        this.isRealname = isrealname;
    }
    /**
     * Passing null here makes a later addMember throw NullPointerException.
     */
    public void setMembers(List<IMUser> members) {
        this.members = members;
    }
    public void setName(String name) {
        this.name = name;
    }
}
