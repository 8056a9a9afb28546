/*
 * Lays out a form as a vertical list of row widgets built from JSON row descriptors, and acts as
 * the hub those rows report to. bind or bindWithReadOnly stores the form description and calls
 * buildRows, which creates each row through FormItemRegistry, indexes it in rowMap and adds its
 * view with dividers between rows. Most later operations (loading values, collecting submit data
 * and base-data fetches, validation, events, read-only changes) walk rowMap and forward to every
 * row, while hooks go to customLogic. A nested form holds parentForm and forwards row lookup,
 * scroll-view access and activity launches up the chain, so the outermost form handles results and
 * scrolling.
 */
package com.lorsavio.form.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.R;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.row.FormGroupCloneRow;
import com.lorsavio.form.row.FormGroupRow;
import com.lorsavio.form.util.IFormCustomLogic;

import app.form.field.FormItem;
import app.form.field.FormItemRegistry;
import app.form.field.FragmentCallback;
import app.form.field.RuleRegistry;
import app.form.field.RuleValidator;

import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormModuleView extends LinearLayout {
    public Context context;
    public FormInfo formInfo;
    public NestedScrollView scrollView;
    public IFormCustomLogic customLogic;
    public FragmentCallback formContainer;

    /**
     * Only stored by setBaseValue and returned by getBaseValue; nothing else in this class reads
     * it.
     */
    public JSONObject baseValue;
    public boolean useSmallDivider;

    /**
     * Row waiting for an activity result. It is set only on the outermost form by
     * startItemActivityForResult and cleared once onActivityResult delivers, so one launch is
     * tracked at a time and a second launch replaces the first.
     */
    public FormItem pendingResultRow;

    /**
     * Rows of this form keyed by FormItem.getKey. Being a HashMap, the loops below visit rows in
     * no fixed order. A later row with the same key replaces the earlier one here, while both
     * views stay in the layout.
     */
    public Map rowMap = new HashMap();

    /**
     * Rows whose isLinkLifecycle was true when built; only these receive the dispatch lifecycle
     * calls below.
     */
    public List lifecycleRows = new ArrayList();

    /**
     * Enclosing form when this one is nested, null for the outermost form; findRow, getScrollView
     * and startItemActivityForResult climb this chain.
     */
    public FormModuleView parentForm;

    public FormModuleView(Context context) {
        super(context);
        init(context);
    }

    public FormModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Hands the submit list to each row before submission; null entries in the map are skipped.
     */
    public void notifyBeforeSubmit(List submit)
    {
        Iterator it = rowMap.values().iterator();
        while(it.hasNext())
        {
            FormItem row = (FormItem)it.next();
            if(row != null)
            {
                row.beforeSubmit(submit);
            }
        }
    }

    public void clearAll()
    {
        Iterator it = rowMap.values().iterator();
        while(it.hasNext())
        {
            FormItem row = (FormItem)it.next();
            row.clear();
        }
    }



    /**
     * Looks in this form first, then recursively in each enclosing form, so a nested row can reach
     * rows of outer forms; returns null when no form in the chain has the code.
     */
    public FormItem findRow(String code) {
        FormItem row = (FormItem) rowMap.get(code);

        if (row == null && parentForm != null) {
            row = parentForm.findRow(code);
        }

        return row;
    }


    /**
     * Only the outermost form launches, so its onActivityResult is the one the host must forward
     * results to. When the context is not an Activity, nothing is launched and no row is recorded.
     * A null request code becomes 1.
     */
    public void startItemActivityForResult(FormItem item, Intent intent, Integer reqCode) {
        if (parentForm != null) {
            parentForm.startItemActivityForResult(item, intent, reqCode);
            return;
        }

        if (context instanceof Activity) {
            pendingResultRow = item;
            if (reqCode == null) {
                reqCode = 1;
            }
            ((Activity) context).startActivityForResult(intent, reqCode);
        }
    }


    /**
     * Unlike validate2, this ignores the read-only flag and shows no message: a required, empty
     * row counts even when it is read-only.
     */
    public boolean hasEmptyRequired() {
        Iterator it = rowMap.values().iterator();
        while (it.hasNext()) {
            FormItem ui = (FormItem) it.next();
            if (ui.getRowInfo().isRequired() && ui.isEmpty()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Keeps the context used later for inflating dividers, creating row views and showing toasts.
     */
    public final void init(Context context) {
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Gathers startup data requests: each non-null row is handed the fetches list, then
     * customLogic may add one more request for the form as a whole. A null request from
     * customLogic is not added.
     */
    public void collectBaseData(List fetches) {
        Iterator it = rowMap.values().iterator();
        while (it.hasNext()) {
            FormItem ui = (FormItem) it.next();
            if (ui != null) {
                ui.initBaseData(fetches);
            }
        }
        if (customLogic != null) {
            ObservableSource fetch = customLogic.initBaseData(this);
            if (fetch != null) fetches.add(fetch);
        }
    }

    public JSONObject getBaseValue() {
        return baseValue;
    }

    public FormInfo getFormInfo() {
        return formInfo;
    }

    /**
     * Always resolves to the outermost form's scroll view, so nested forms scroll the same
     * container.
     */
    public NestedScrollView getScrollView() {
        if (parentForm != null) {
            return parentForm.getScrollView();
        }
        return scrollView;
    }

    /**
     * Group and GroupClone rows receive both targets in one call. Other rows write values only
     * when submit is non-null and add files only when files is non-null, so a caller can gather
     * just values or just files.
     */
    public void collectSubmitData(JSONObject submit, List files) {
        Iterator it = rowMap.values().iterator();
        while (it.hasNext()) {
            FormItem ui = (FormItem) it.next();
            if (ui == null) continue;

            if (ui instanceof FormGroupRow) {
                ((FormGroupRow) ui).initSubmitData(submit, files);
            } else if (ui instanceof FormGroupCloneRow) {
                ((FormGroupCloneRow) ui).initSubmitData(submit, files);
            } else {
                if (submit != null) {
                    ui.initSubmitData(submit);
                }
                if (files != null) {
                    ui.initSubmitFiles(files, null);
                }
            }
        }
    }

    /**
     * Rebuilds the on-screen rows from a list of JSON row objects; a null list leaves the form
     * with no views.
     */
    public final void buildRows(List rowList, boolean readOnly) {
        this.removeAllViews();
        if (rowList == null) return;

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so rows fill the width and wrap their
        // height; dividers fill the width at the fixed small or large dimension height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        int smallH = this.getResources().getDimensionPixelSize(R.dimen.form_divider_height_small);
        int largeH = this.getResources().getDimensionPixelSize(R.dimen.form_divider_height_large);
        LinearLayout.LayoutParams lpSmall = new LinearLayout.LayoutParams(-1, smallH);
        LinearLayout.LayoutParams lpLarge = new LinearLayout.LayoutParams(-1, largeH);

        for (int i = 0, size = rowList.size(); i < size; i++) {
            JSONObject obj = (JSONObject) rowList.get(i);
            FormBaseRowInfo rowInfo = FormItemRegistry.parseRowInfo(obj);
            // Read-only is applied three times: to the parsed info before the item is created, to
            // the info the item ends up holding, and to the item itself after createView, once its
            // view exists.
            if (readOnly) {
                rowInfo.setReadonly(true);
            }
            FormItem ui = FormItemRegistry.createItem(this, rowInfo);
            if (ui != null) {
                if (readOnly) {
                    ui.getRowInfo().setReadonly(true);
                }
                // The row is registered even when createView returns null, so it still takes part
                // in loading, submission and validation without being shown.
                rowMap.put(ui.getKey(), ui);
                if (ui.isLinkLifecycle()) {
                    lifecycleRows.add(ui);
                }
                View view = ui.createView(context);
                if (readOnly) {
                    ui.setReadOnly(true);
                }
                if (view != null) {
                    // A divider goes before every view whose index in rowList is not 0, except
                    // Group and GroupClone rows. For example, rows Text, Group, Text produce Text,
                    // Group, divider, Text.
                    if (i != 0 && !"Group".equals(rowInfo.getType()) && !"GroupClone".equals(rowInfo.getType())) {
                        if (useSmallDivider) {
                            View divider = LayoutInflater.from(context).inflate(R.layout.form_divider_small_layout, null);
                            this.addView(divider, lpSmall);
                        } else {
                            View divider = LayoutInflater.from(context).inflate(R.layout.form_divider_large_layout, null);
                            this.addView(divider, lpLarge);
                        }
                    }
                    this.addView(view, lp);
                }
            }
        }
    }

    /**
     * Forwards to the row recorded by startItemActivityForResult whatever the request code, then
     * clears it so a later result is not sent to the same row.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingResultRow != null) {
            pendingResultRow.onActivityResult(requestCode, resultCode, data);
            pendingResultRow = null;
        }
    }

    /**
     * The dispatch methods pass host lifecycle calls on to lifecycleRows only, so the host must
     * call them for those rows to see onCreate, onPause and the rest.
     */
    public void dispatchCreate(Bundle bundle) {
        for (Iterator it = lifecycleRows.iterator(); it.hasNext(); ) {
            FormItem row = (FormItem) it.next();
            if (row != null) {
                row.onCreate(bundle);
            }
        }
    }

    public void dispatchDestroy() {
        for (Iterator it = lifecycleRows.iterator(); it.hasNext(); ) {
            FormItem row = (FormItem) it.next();
            if (row != null) {
                row.onDestroy();
            }
        }
    }

    public void dispatchPause() {
        for (Iterator it = lifecycleRows.iterator(); it.hasNext(); ) {
            FormItem row = (FormItem) it.next();
            if (row != null) {
                row.onPause();
            }
        }
    }

    public void dispatchResume() {
        for (Iterator it = lifecycleRows.iterator(); it.hasNext(); ) {
            FormItem row = (FormItem) it.next();
            if (row != null) {
                row.onResume();
            }
        }
    }

    public void dispatchSaveInstanceState(Bundle outState) {
        for (Iterator it = lifecycleRows.iterator(); it.hasNext(); ) {
            FormItem row = (FormItem) it.next();
            if (row != null) {
                row.onSaveInstanceState(outState);
            }
        }
    }

    /**
     * Broadcasts the event to every non-null row; a null event is ignored.
     */
    public void onEvent(FormAssociatedEvent event) {
        if (event != null) {
            Iterator it = rowMap.values().iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                if (obj != null) {
                    FormItem row = (FormItem) obj;
                    row.onEvent(event);
                }
            }
        }
    }


    /**
     * Passes the change notice with the given label to customLogic; without custom logic nothing
     * happens.
     */
    public void notifyValueChanged(String label) {
        if (customLogic != null) {
            customLogic.onValueChanged(this,label);
        }
    }

    /**
     * Each row reads its own value out of the same data object; null data is ignored.
     */
    public void loadValues(JSONObject data) {
        if (data != null) {
            for (Iterator it = rowMap.values().iterator(); it.hasNext(); ) {
                FormItem row = (FormItem) it.next();
                if (row != null) {
                    row.readFrom(data);
                }
            }
        }
    }

    public void refreshRows() {
        Iterator it = rowMap.values().iterator();
        while (it.hasNext()) {
            FormItem ui = (FormItem) it.next();
            ui.refresh();
        }
    }

    /**
     * Fragment attach and detach are forwarded to formContainer when it is set and dropped
     * otherwise.
     */
    public void attachFragment(Fragment fragment) {
        if (formContainer != null) {
            formContainer.onFragmentAttached(fragment);
        }
    }

    public void setBaseValue(JSONObject baseValue) {
        this.baseValue = baseValue;
    }

    public void setCustomLogic(IFormCustomLogic customLogic) {
        this.customLogic = customLogic;
    }

    public void setFormContainer(FragmentCallback formContainer) {
        this.formContainer = formContainer;
    }

    /**
     * Updates both the row info flag and the row's view; the flag matters because validate2 skips
     * required checks on read-only rows.
     */
    public void setReadOnly(boolean readOnly) {
        Iterator it = rowMap.values().iterator();
        while (it.hasNext()) {
            FormItem row = (FormItem) it.next();
            row.getRowInfo().setReadonly(readOnly);
            row.setReadOnly(readOnly);
        }
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void detachFragment(Fragment fragment) {
        if (formContainer != null) {
            formContainer.onFragmentDetached(fragment);
        }
    }

    /**
     * Fields are set before buildRows, which reads useSmallDivider to choose the divider style;
     * bind behaves as bindWithReadOnly with readOnly false.
     */
    public void bind(FormInfo formInfo, boolean useSmallDivider, FormModuleView parentForm) {
        this.formInfo = formInfo;
        this.useSmallDivider = useSmallDivider;
        this.parentForm = parentForm;
        buildRows(formInfo.getRows(), false);
    }

    public void bindWithReadOnly(FormInfo formInfo, boolean useSmallDivider, FormModuleView parentForm, boolean readOnly) {
        this.formInfo = formInfo;
        this.useSmallDivider = useSmallDivider;
        this.parentForm = parentForm;
        buildRows(formInfo.getRows(), readOnly);
    }

    /**
     * Checks rows, then rules, then custom logic, stopping at the first failure. The outer loop
     * ends in a return on every path, so its body runs once.
     */
    public boolean validate2() {
        Iterator it = rowMap.values().iterator();
        while (true) {
            while (it.hasNext()) {
                FormItem ui = (FormItem) it.next();
                if (ui instanceof FormGroupRow) {
                    // Group rows validate their own contents, and a failure there stops the whole
                    // check.
                    if (((FormGroupRow) ui).validate()) continue;
                    return false;
                }
                if (ui instanceof FormGroupCloneRow) {
                    if (((FormGroupCloneRow) ui).validate()) continue;
                    return false;
                }

                FormBaseRowInfo rowInfo = ui.getRowInfo();
                // A plain row fails when it is required, editable and empty. A toast is shown only
                // if the row asks for one, using its own alert text or, when that is empty, a
                // message built from its label.
                if (rowInfo.isRequired() && !rowInfo.isReadonly() && ui.isEmpty()) {
                    if (ui.useEmptyAlert()) {
                        String msg = ui.getEmptyAlert();
                        if (TextUtils.isEmpty(msg)) {
                            msg = rowInfo.getLabel() + "不能为空！";
                        }
                        CommonTools.showErrorToast(context, msg);
                    }
                    return false;
                }
            }

            // Rules come from the enclosing form's description when nested, but each code is
            // looked up only in this form's rowMap, so a rule whose row is not here is skipped.
            FormInfo rowInfo = parentForm == null ? formInfo : parentForm.getFormInfo();
            JSONObject rules = rowInfo.getRules();
            if (rules != null) {
                Iterator what = rules.keySet().iterator();

                String code;
                while (what.hasNext()) {
                    code = (String) what.next();
                    FormItem row = (FormItem) rowMap.get(code);
                    if (row != null) {
                        // Each rule object holds fn, the validator name, plus p1, p2 and message,
                        // which are passed to it. For a code with two rules they run in order, and
                        // the first false ends validation. An fn with no registered validator is
                        // skipped.
                        JSONArray ruleArray = rules.getJSONArray(code);

                        for (int i = 0; i < ruleArray.size(); ++i) {
                            JSONObject ruleObj = ruleArray.getJSONObject(i);
                            String name = ruleObj.getString("fn");
                            String type = ruleObj.getString("p1");
                            String target = ruleObj.getString("p2");
                            String rMsg = ruleObj.getString("message");

                            RuleValidator validator = RuleRegistry.getRule(name);
                            if (validator != null && !validator.validate(row, type, target, rMsg, this)) {
                                return false;
                            }
                        }
                    }
                }
            }

            // Custom logic gets the final say only after every row and rule has passed.
            if (customLogic != null) {
                return customLogic.onValidate(this);
            }
            return true;
        }
    }
}
