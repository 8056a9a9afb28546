/*
 * Maps one record of tenantinfo_table through annotations, bundling tenant, department and user
 * identity with a token, a long currTime and an int administrative value. Column names match field
 * names exactly, camelCase included. The getters and setters only copy values in and out, so an
 * instance can be filled, stored as a row and read back without any checks for consistency. No
 * serialVersionUID is declared, so Java serialization uses the computed default id, which changes
 * when the fields change.
 */
package com.lorsavio.lib.core.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tenantinfo_table")
public class TenantInfo implements Serializable {

    /**
     * tenantId, tenantGuid and tenantCode are three separate strings; nothing here keeps them in
     * step, so each must be set on its own.
     */
    @DatabaseField(columnName = "tenantId")
    private String tenantId;
    @DatabaseField(columnName = "tenantGuid")
    private String tenantGuid;
    @DatabaseField(columnName = "tenantCode")
    private String tenantCode;
    @DatabaseField(columnName = "tenantName")
    private String tenantName;
    @DatabaseField(columnName = "deptGuid")
    private String deptGuid;
    @DatabaseField(columnName = "deptName")
    private String deptName;
    @DatabaseField(columnName = "userGuid")
    private String userGuid;
    @DatabaseField(columnName = "userCode")
    private String userCode;
    @DatabaseField(columnName = "mobile")
    private String mobile;
    @DatabaseField(columnName = "userName")
    private String userName;
    /**
     * currTime is a long, so it reads 0 rather than null when never set, and an unset value cannot
     * be told apart from a stored zero.
     */
    @DatabaseField(columnName = "currTime")
    private long currTime;
    /**
     * The token is kept as a plain field and column value; the class applies no encoding to it.
     */
    @DatabaseField(columnName = "token")
    private String token;
    /**
     * is_administrative is kept as an int defaulting to 0, and the class puts no range on it.
     */
    @DatabaseField(columnName = "is_administrative")
    private int is_administrative;

    public long getCurrTime() {
        return currTime;
    }

    public String getDeptGuid() {
        return deptGuid;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getIs_administrative() {
        return is_administrative;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getTenantGuid() {
        return tenantGuid;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getToken() {
        return token;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }

    public void setDeptGuid(String deptGuid) {
        this.deptGuid = deptGuid;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setIs_administrative(int is_administrative) {
        this.is_administrative = is_administrative;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setTenantGuid(String tenantGuid) {
        this.tenantGuid = tenantGuid;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
