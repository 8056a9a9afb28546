/*
 * Row bean for a date-range field that adds start and end labels and a day span string to the base
 * row properties. It declares no serialVersionUID, so the JVM computes one from the class shape.
 */
package com.lorsavio.form.bean;

public class FormDateQuantumRowInfo extends FormBaseRowInfo {
    private String daySpan;
    private String endLabel;
    private String startLabel;

    public String getDaySpan() {
        return this.daySpan;
    }

    public String getEndLabel() {
        return this.endLabel;
    }

    public String getStartLabel() {
        return this.startLabel;
    }

    public void setDaySpan(String daySpan) {
        this.daySpan = daySpan;
    }

    public void setEndLabel(String endLabel) {
        this.endLabel = endLabel;
    }

    public void setStartLabel(String startLabel) {
        this.startLabel = startLabel;
    }
}
