/*
 * Supplies a form value that has no on-screen view: createView and getView return null, and the
 * value is worked out each time getValue is read. initWithInfo must run first, because it stores
 * the HiddenFormRowInfo that getValue and getSharedValue read. Time-like types produce a fresh
 * reading, and every other type falls back to a DbEditor lookup or to the value stored on the row.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.view.View;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.lib.tool.util.TimeUtil;

public class HiddenFormRow extends Row {
    public HiddenFormRowInfo hiddenRowInfo;

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public Object getValue() {
        //隐藏行，单独处理
        String hiddenType = this.hiddenRowInfo.getHiddenType();
        Object result = null;
        // Types timemills, time and date return a new reading from TimeUtil on every call; null,
        // "text" and any other type go through getSharedValue.
        if ((hiddenType != null) && (!hiddenType.equals("text"))) {
            if (hiddenType.equals("timemills")) {
                result = TimeUtil.getLocalTimeMillis();
            } else if (hiddenType.equals("time")) {
                result = TimeUtil.getLocalDateTime();
            } else if (hiddenType.equals("date")) {
                result = TimeUtil.getLocalDate();
            } else {
                result = getSharedValue();
            }
        } else {
            result = getSharedValue();
        }
        return result;
    }

    public final Object getSharedValue() {
        Object result;
        String sharedKey = this.hiddenRowInfo.getSharedKey();
        if (sharedKey == null) {
            result = super.getValue();
        } else {
            // With a shared key, the DbEditor string takes priority over any value set on the row,
            // and "" is passed as the default.
            result = DbEditor.INSTANCE.getString(sharedKey,"");
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        // Only null counts as empty, so an empty shared string still counts as filled.
        return getValue() == null;
    }

    @Override
    public void restoreState(CommonSavedState state) {
        this.setValue(state.getString(key));
    }

    @Override
    public void saveState(CommonSavedState state) {
        // For time types this saves the reading taken at save time; restoreState later puts it
        // back, but getValue ignores the stored value for those types.
        state.putValue(key, getValue());

    }

    @Override
    public void initWithInfo(FormView formView, AbstractRowInfo info) {
        super.initWithInfo(formView, info);
        HiddenFormRowInfo rowInfo3 = (HiddenFormRowInfo) info;
        hiddenRowInfo=rowInfo3;
        Object result =rowInfo3.getValue();
        setValue(result);
    }
}
