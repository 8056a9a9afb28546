/*
 * Describes an editable text row, reported as RowType.TextEdit. inputType is a boxed Integer, so
 * null means no input type was chosen.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;

public class TextEditRowInfo extends AbstractRowInfo {

    private static final long serialVersionUID = -6681287805029651618L;

    public Integer inputType;

    public Integer getInputType() {
        return inputType;
    }

    @Override
    public RowType getRowType() {
        return RowType.TextEdit;
    }

    public void setInputType(Integer inputType) {
        this.inputType = inputType;
    }

}
