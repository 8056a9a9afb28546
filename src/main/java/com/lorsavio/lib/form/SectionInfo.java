/*
 * Serializable description of one form section, with an ordered list of row descriptions and a
 * view type. A static counter gives each new instance a sequential id.
 */
package com.lorsavio.lib.form;

import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SectionInfo implements Serializable {
    private static final long serialVersionUID = -8892605722088609973L;
    public List rowInfoList = new ArrayList();
    public String viewtype;
    public int id;

    /**
     * Shared by all instances and never reset, so ids go 1, 2, 3 across every form built in the
     * process; static fields are not serialized.
     */
    public static int nextId = 1;

    public SectionInfo() {
        // Deserialization does not run this constructor, so a restored section keeps its stored id
        // and does not advance nextId.
        this.id = nextId++;
    }

    public void addRowInfo(AbstractRowInfo rowInfo) {
        this.rowInfoList.add(rowInfo);
    }

    public int getId() {
        return id;
    }

    public List<AbstractRowInfo> getRowInfoList() {
        return rowInfoList;
    }

    public String getViewtype() {
        return viewtype;
    }

    /**
     * Overrides the counter-assigned id; nothing here stops two sections from ending up with the
     * same id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setRowInfoList(List<AbstractRowInfo> rowInfoList) {
        this.rowInfoList = rowInfoList;
    }

    public void setViewtype(String viewtype) {
        this.viewtype = viewtype;
    }
}
