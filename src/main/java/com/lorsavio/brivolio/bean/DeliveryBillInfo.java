package com.lorsavio.brivolio.bean;

import java.io.Serializable;

/**
 * Plain serializable holder with no table mapping. Dates and times are kept as strings, so no
 * parsing or time zone handling happens in this class.
 */
public class DeliveryBillInfo implements Serializable {
    private static final long serialVersionUID = -3856035958381136110L;

    /**
     * complete_status takes these three values. A new instance starts at STATUS_TOSTART, and the
     * setter does not check the range.
     */
    public static final int STATUS_TOSTART = 0;
    public static final int STATUS_STARTING = 1;
    public static final int STATUS_END = 2;
    private double total_amount;
    private String user_id;
    private int complete_status =STATUS_TOSTART;
    private String creator_id;// 创建人员
    private String data_time;// 创建日期
    private String dis_date;// 配送日期
    private String dis_guid;// 配送任务主键
    private String dis_num;// 配送任务单号
    private String emp_name;// 员工姓名
    private String end_time;// 回传完成明细时间（配送任务完结时间）
    private String mobile;// 手机号

    public int getComplete_status() {
        return complete_status;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public String getData_time() {
        return data_time;
    }

    public String getDis_date() {
        return dis_date;
    }

    public String getDis_guid() {
        return dis_guid;
    }

    public String getDis_num() {
        return dis_num;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getMobile() {
        return mobile;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setComplete_status(int complete_status) {
        this.complete_status = complete_status;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public void setDis_date(String dis_date) {
        this.dis_date = dis_date;
    }

    public void setDis_guid(String dis_guid) {
        this.dis_guid = dis_guid;
    }

    public void setDis_num(String dis_num) {
        this.dis_num = dis_num;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
