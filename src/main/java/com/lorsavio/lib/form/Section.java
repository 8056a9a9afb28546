/*
 * Vertical LinearLayout that fills its parent's width and wraps its height, holding the FormRow
 * objects of one form section in rowList.
 */
package com.lorsavio.lib.form;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import form.FormRow;

public class Section extends LinearLayout {
    public List rowList = new ArrayList();

    public Section(Context paramContext) {
        super(paramContext);
        init();
    }

    /**
     * Final because the constructor calls it, which keeps subclasses from overriding it while
     * construction is still running.
     */
    public final void init() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public List<FormRow> getRowList() {
        return rowList;
    }


}
