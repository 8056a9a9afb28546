/*
 * Describes a multi-line text row: it reports RowType.TextArea, carries an optional describe text
 * and a default-hint flag, and both constructors cap the inherited maxLength at 50.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;

/**
 * 多行文本
 */
public class RemarkViewRowInfo extends AbstractRowInfo {

    private static final long serialVersionUID = -6121582936003579515L;
    public String describe;

    // 是否显示默认提示
    public boolean showDefaultHint = true;

    public RemarkViewRowInfo() {
        super();
        // Both constructors set the same limit of 50, so a row built either way starts with it
        // until it is reassigned.
        this.maxLength = 50;
    }

    public RemarkViewRowInfo(String key) {
        super(key);
        this.maxLength = 50;
    }

    public String getDescribe() {
        return describe;
    }

    @Override
    public RowType getRowType() {
        return RowType.TextArea;
    }

    public boolean isShowDefaultHint() {
        return showDefaultHint;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setShowDefaultHint(boolean showDefaultHint) {
        this.showDefaultHint = showDefaultHint;
    }

}
