/*
 * Kinds of rows a form section can hold, from text, date and selection fields to photo, group,
 * clone and table rows. allTypes gives them as a fresh array.
 */
package com.lorsavio.lib.form;

public enum RowType {

    HiddenFormRow, //表单分组隐藏字段
    TextView, TextEdit, TextBtn, DatePicker, LocateView, MultiSelect, PhotoTaker,
    TextArea, SelectView, ExpandSelectView, MultiSelectView, TreeSelectView, StartEndDateView,
    DistrictSelectView, GroupView, WFShowView, CheckboxView, CloneView, EmpSelectView,CheckView, TableView;

    /**
     * A hand-written list in declaration order, the same as values(), so a new constant must be
     * added here too; each call returns a new array that callers may change.
     */
    public static RowType[] allTypes() {
        return new RowType[]{
                HiddenFormRow, TextView, TextEdit, TextBtn, DatePicker, LocateView, MultiSelect, PhotoTaker,
                TextArea, SelectView, ExpandSelectView, MultiSelectView, TreeSelectView, StartEndDateView,
                DistrictSelectView, GroupView, WFShowView, CheckboxView, CloneView,EmpSelectView,CheckView,TableView
        };
    }

}
