/*
 * Mutable bean holding the fields of one signal message; each getter and setter reads or writes
 * its field directly with no checks, so any value, null included, is stored as given.
 */
package com.lorsavio.lib.im.event;

public class SignalEvent {
    private String clientType;
    /**
     * 信息类型:如登出，信鸽消息
     */
    private String type;
    /**
     * 信息指令代码：参考架构
     */
    private int state;
    /**
     * Free-form payload string; nothing here constrains its format or ties it to type or state.
     */
    private String value;
    /**
     * @Fields :  信息发送方，用户id，系统消息为系统
     */
    private String fromUser;
    /**
     * @Fields :得知详细信息
     */
    private String remark;
    public String getClientType() {
        return clientType;
    }
    public String getFromUser() {
        return fromUser;
    }
    public String getRemark() {
        return remark;
    }
    /**
     * Returns 0 if setState was never called, since an int field defaults to zero, while unset
     * String fields read back as null.
     */
    public int getState() {
        return state;
    }
    public String getType() {
        return type;
    }
    public String getValue() {
        return value;
    }
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setState(int state) {
        this.state = state;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setValue(String value) {
        this.value = value;
    }
}
