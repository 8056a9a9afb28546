/*
 * Holds a contact stored in the im_user table, identified for equality and hashing by the mobile
 * number alone. getUser finds a user by mobile with a parameterised query. setIcon, setMobile and
 * setName return this so they can be chained, while the other setters return void.
 */
package com.lorsavio.lib.im.entity;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;
import com.lorsavio.lib.tool.database.SqlExecutor;

import java.io.Serializable;

@DatabaseTable(tableName=IMUser.TABNAME)
public class IMUser extends BaseObject implements Serializable {
    private static final long serialVersionUID = -6762082087882591416L;
    public static final String TABNAME="im_user";

    /**
     * Binds mobile as a query argument rather than joining it into the SQL text, and returns the
     * single row that queryOne yields.
     */
    public static IMUser getUser(String mobile){
        return SqlExecutor.queryOne(IMUser.class,"select * from im_user where mobile=?",new String[]{mobile});
    }
    @DatabaseField(columnName = "guid")
    private String guid;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "header")
    private String header;
    @DatabaseField(columnName = "icon")
    private String icon;
    @DatabaseField(columnName = "mobile")
    private String mobile;
    @DatabaseField(columnName = "deptId")
    private String deptGuid;
    @DatabaseField(columnName = "deptname")
    private String deptName;

    /**
     * Two users are equal when both mobiles are null or the two strings match. guid, name and the
     * other fields are ignored, so records that differ only in name compare equal in lists and
     * sets.
     */
    @Override
    public boolean equals(Object o) {
        if(this==o){
            return true;
        }
        if(o==null){
            return false;
        }
        if(getClass()!=o.getClass()){
            return false;
        }
        IMUser other=(IMUser)o;
        if(this.mobile==null){
            return other.mobile==null;
        }
        if(!this.mobile.equals(other.mobile)){
            return false;
        }
        return true;
    }
    public String getDeptGuid() {
        return deptGuid;
    }
    public String getDeptName() {
        return deptName;
    }

    public String getGuid() {
        return guid;
    }

    public String getHeader() {
        return header;
    }

    public String getIcon() {
        return icon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
    /**
     * Stays consistent with equals by hashing only mobile. A null mobile gives 31*1+0 = 31;
     * otherwise the result is 31 + mobile.hashCode(), with int overflow wrapping as usual.
     */
    @Override
    public int hashCode() {
        final int prime=31;
        int result=1;
        int flag=0;
        if(this.mobile==null){
            flag=0;
        }else{
            flag=this.mobile.hashCode();
        }
        result=prime*result+flag;
        return result;
    }

    public void setDeptGuid(String deptGuid) {
        this.deptGuid = deptGuid;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Returns this so calls such as setName(n).setMobile(m).setIcon(i) can be chained.
     */
    public IMUser setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public IMUser setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public IMUser setName(String name) {
        this.name = name;
        return this;
    }
    /**
     * Only name and deptName appear in the text; the other fields are left out.
     */
    @Override
    public String toString(){
        return "name:"+name+" deptName:"+deptName;
    }
}
