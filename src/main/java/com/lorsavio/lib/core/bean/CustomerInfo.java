/*
 * Holds one customer row mapped to the customer_info table through DatabaseTable and DatabaseField
 * annotations, with each column named exactly like its field. The getters and setters only read
 * and assign, with no checks, so null strings and a zero flag are kept as given. No
 * serialVersionUID is declared, so Java serialization uses the id computed from the class shape,
 * and changing the fields changes that id.
 */
package com.lorsavio.lib.core.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "customer_info")
public class CustomerInfo implements Serializable {

    @DatabaseField(columnName = "guid")
    private String guid;
    @DatabaseField(columnName = "code")
    private String code;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "addr")
    private String addr;
    @DatabaseField(columnName = "telephone")
    private String telephone;
    @DatabaseField(columnName = "mobile")
    private String mobile;
    /**
     * data_time is kept as text, so its format is whatever the code filling it chooses.
     */
    @DatabaseField(columnName = "data_time")
    private String data_time;
    /**
     * modify_flag is a primitive int, so it reads 0 until it is set and cannot be null.
     */
    @DatabaseField(columnName = "modify_flag")
    private int modify_flag;
    /**
     * tenant_id is a plain string column; nothing here ties it to a tenant record.
     */
    @DatabaseField(columnName = "tenant_id")
    private String tenant_id;

    public String getAddr() {
        return addr;
    }

    public String getCode() {
        return code;
    }

    public String getData_time() {
        return data_time;
    }

    public String getGuid() {
        return guid;
    }

    public String getMobile() {
        return mobile;
    }

    public int getModify_flag() {
        return modify_flag;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTenant_id() {
        return tenant_id;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModify_flag(int modify_flag) {
        this.modify_flag = modify_flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTenant_id(String tenant_id) {
        this.tenant_id = tenant_id;
    }
}
