/*
 * Extends the selection-list row with tree settings. It keeps every inherited table, key,
 * condition and paging option but reports RowType.TreeSelectView instead. It adds a tree model
 * name, a default display value and a flag that starts false.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;

public class TreeSelectViewRowInfo extends SelectViewRowInfo {
    private static final long serialVersionUID = -1776396053522174186L;

    public String defaultShowData;

    public String treeModel;
    
    public boolean autoFirstParentId;

    public String getDefaultShowData() {
        return defaultShowData;
    }

    /**
     * Overrides the parent's SelectView type.
     */
    @Override
    public RowType getRowType() {
        return RowType.TreeSelectView;
    }

    public String getTreeModel() {
        return treeModel;
    }
    
    public boolean isAutoFirstParentId() {
        return autoFirstParentId;
    }

    public void setAutoFirstParentId(boolean autoFirstParentId) {
        this.autoFirstParentId = autoFirstParentId;
    }

    public void setDefaultShowData(String defaultShowData) {
        this.defaultShowData = defaultShowData;
    }

    public void setTreeModel(String treeModel) {
        this.treeModel = treeModel;
    }

}
