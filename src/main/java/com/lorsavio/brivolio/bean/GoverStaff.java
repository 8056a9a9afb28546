package com.lorsavio.brivolio.bean;

/**
 * Unlike the other beans, this class is neither Serializable nor mapped to a table. Java
 * serialization of an instance throws NotSerializableException.
 */
public class GoverStaff {
    private String user_id;
    /**
     * sale_prices and is_visit_today are text, while the rates and valid_counts are doubles.
     * Convert the text before doing arithmetic or comparing.
     */
    private String sale_prices;
    private String code;
    private double comp_visit_plan_rate;
    private String is_visit_today;
    private String last_assist_visit_time;
    private String mobile;
    private String name;
    private double sale_rate;
    private double valid_counts;
    private double visit_rate;
    public String getCode() {
        return code;
    }
    public double getComp_visit_plan_rate() {
        return comp_visit_plan_rate;
    }
    public String getIs_visit_today() {
        return is_visit_today;
    }
    public String getLast_assist_visit_time() {
        return last_assist_visit_time;
    }
    public String getMobile() {
        return mobile;
    }
    public String getName() {
        return name;
    }
    public String getSale_prices() {
        return sale_prices;
    }
    public double getSale_rate() {
        return sale_rate;
    }
    public String getUser_id() {
        return user_id;
    }
    public double getValid_counts() {
        return valid_counts;
    }
    public double getVisit_rate() {
        return visit_rate;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setComp_visit_plan_rate(double comp_visit_plan_rate) {
        this.comp_visit_plan_rate = comp_visit_plan_rate;
    }
    public void setIs_visit_today(String is_visit_today) {
        this.is_visit_today = is_visit_today;
    }
    public void setLast_assist_visit_time(String last_assist_visit_time) {
        this.last_assist_visit_time = last_assist_visit_time;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setSale_prices(String sale_prices) {
        this.sale_prices = sale_prices;
    }
    public void setSale_rate(double sale_rate) {
        this.sale_rate = sale_rate;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public void setValid_counts(double valid_counts) {
        this.valid_counts = valid_counts;
    }
    public void setVisit_rate(double visit_rate) {
        this.visit_rate = visit_rate;
    }

}
