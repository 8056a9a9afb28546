/*
 * Maps one row of statis_run_duration holding a duration and its operation date, both stored as
 * strings and exposed through plain getters and setters.
 */
package com.lorsavio.lib.common.bean;

import com.lorsavio.database.annotation.DatabaseField;
import com.lorsavio.database.annotation.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = RunDuration.tabname)
public class RunDuration implements Serializable{
    private static final long serialVersionUID = 8389948224720586243L;

    public static final String tabname="statis_run_duration";

    public String getDuration() {
        return duration;
    }

    public String getOpdate() {
        return opdate;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setOpdate(String opdate) {
        this.opdate = opdate;
    }

    /**
     * Duration text; callers parse it for any arithmetic.
     */
    @DatabaseField(columnName = "duration")
    private String duration;

    @DatabaseField(columnName = "opdate")
    private String opdate;

}
