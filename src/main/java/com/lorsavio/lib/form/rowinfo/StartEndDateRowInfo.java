package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;

/**
 * This row holds two field keys, a span limit and a date limit. This class does no checking on any
 * of them.
 */
public class StartEndDateRowInfo extends AbstractRowInfo {

    /**
     * type is a free string with no fixed set of values in this class.
     */
    public String type;
    public String fieldStartDate;
    public String fieldEndDate;
    /**
     * maxSpan uses the int default 0 and maxDate starts at 0. Nothing here rejects negative values
     * or checks that the two agree.
     */
    public int maxSpan;
    public long maxDate = 0l;

    /**
     * @return the fieldEndDate
     */
    public String getFieldEndDate() {
        return fieldEndDate;
    }

    /**
     * @return the fieldStartDate
     */
    public String getFieldStartDate() {
        return fieldStartDate;
    }

    /**
     * @return the maxDate
     */
    public long getMaxDate() {
        return maxDate;
    }

    /**
     * @return the maxSpan
     */
    public int getMaxSpan() {
        return maxSpan;
    }

    @Override
    public RowType getRowType() {
        return RowType.StartEndDateView;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param fieldEndDate
     *            the fieldEndDate to set
     */
    public void setFieldEndDate(String fieldEndDate) {
        this.fieldEndDate = fieldEndDate;
    }

    /**
     * @param fieldStartDate
     *            the fieldStartDate to set
     */
    public void setFieldStartDate(String fieldStartDate) {
        this.fieldStartDate = fieldStartDate;
    }

    /**
     * @param maxDate
     *            the maxDate to set
     */
    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    /**
     * @param maxSpan
     *            the maxSpan to set
     */
    public void setMaxSpan(int maxSpan) {
        this.maxSpan = maxSpan;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    private static final long serialVersionUID = -3295364724538318146L;

}
