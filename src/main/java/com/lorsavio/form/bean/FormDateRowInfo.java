/*
 * Row bean for a single date field. It adds a day span, kept as text and never parsed here, plus a
 * flag for showing today as the default value.
 */
package com.lorsavio.form.bean;

public class FormDateRowInfo extends FormBaseRowInfo {
    private static final long serialVersionUID = -6962222014217202608L;

    private String daySpan;

    /**
     * 是否把当日作为默认值显示
     */
    private boolean showDefaultDate;

    public String getDaySpan() {
        return daySpan;
    }

    public boolean isShowDefaultDate() {
        return showDefaultDate;
    }

    public void setDaySpan(String daySpan) {
        this.daySpan = daySpan;
    }

    public void setShowDefaultDate(boolean showDefaultDate) {
        this.showDefaultDate = showDefaultDate;
    }

}
