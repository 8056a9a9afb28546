/*
 * Maps one row of statis_model_clicktime: a guid, a click-count value and an operation date, with
 * both count and date kept as strings rather than numeric or date types.
 */
package com.lorsavio.lib.common.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = ModelTimes.tabname)
public class ModelTimes implements Serializable{
    private static final long serialVersionUID = 403375717515416668L;

    public static final String tabname="statis_model_clicktime";

    public String getGuid() {
        return guid;
    }

    public String getOnclick_times() {
        return onclick_times;
    }

    public String getOpdate() {
        return opdate;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setOnclick_times(String onclick_times) {
        this.onclick_times = onclick_times;
    }

    public void setOpdate(String opdate) {
        this.opdate = opdate;
    }

    @DatabaseField(columnName = "guid")
    private String guid;

    /**
     * Count held as a string; callers must parse it before doing arithmetic.
     */
    @DatabaseField(columnName = "onclick_times")
    private String onclick_times;

    /**
     * Date kept as text in its column.
     */
    @DatabaseField(columnName = "opdate")
    private String opdate;

}
