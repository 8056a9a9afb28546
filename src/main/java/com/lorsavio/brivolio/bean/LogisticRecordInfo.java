/*
 * Holds one logistics record as plain serializable data: a time string, a delivery name, a
 * collection flag, a status code and the user's name and mobile. Each accessor reads or writes one
 * field, with no checks or conversion.
 */
package com.lorsavio.brivolio.bean;

import java.io.Serializable;

public class LogisticRecordInfo implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8196861794203555576L;

    private String data_time;

    private String delivery_name;

    private boolean is_collection;

    /**
     * Starts as "00" rather than null, so a record whose status is never set still reports that
     * code.
     */
    private String status="00";

    private String user_mobile;

    private String user_name;

    public String getData_time() {
        return data_time;
    }

    public String getDelivery_name() {
        return delivery_name;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean isIs_collection() {
        return is_collection;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public void setDelivery_name(String delivery_name) {
        this.delivery_name = delivery_name;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
