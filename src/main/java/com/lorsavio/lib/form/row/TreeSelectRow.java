/*
 * Lets a form row pick one node from a data tree by launching NewTreeDataSelectActivity.
 * initWithInfo copies the tree options from a TreeSelectViewRowInfo, and onClick starts the
 * activity with them. onActivityResult then shows the returned name and stores the returned id as
 * the value.
 */
package com.lorsavio.lib.form.row;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.activity.NewTreeDataSelectActivity;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.TreeSelectViewRowInfo;
import com.lorsavio.lib.form.view.FormView;

public class TreeSelectRow extends SelectRow {
    public String tableName3;
    public boolean autoFirstParent;
    public String firstData;
    public String defaultShowData;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries data is applied whatever its result code; the name is only
        // displayed, and the id becomes the value.
        if (data != null) {
            String name = data.getStringExtra("name");
            String id = data.getStringExtra("id");
            selectView.setContent(name);
            setValue(id);
        }
    }

    @Override
    public void onClick(View v) {
        // The check uses the inherited tableName field; without it a toast is shown and no
        // activity starts.
        if (TextUtils.isEmpty(tableName)) {
            CommonTools.showShortToast(activity, "表名不能为空！");
            return;
        }

        Intent intent = new Intent(activity,
                NewTreeDataSelectActivity.class);
        intent.putExtra("TABLE_NAME", tableName);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("param", autoFirstParent);
        // Optional extras are added only when set, so null values stay out of the intent.
        if (firstData != null) {
            intent.putExtra("EXTRA_FIRST_DATA", firstData);
        }
        if (defaultShowData != null) {
            intent.putExtra("EXTRA_DEFAULT_SHOW_DATA", defaultShowData);
        }
        // Uses the same offset as ImageRow: sections 1000 and above add the section id, so section
        // 1000 with id 7 gives request code 1007.
        int sectionid = rowInfo.getSectionid();
        int requestId = id;
        if (sectionid >= 1000) {
            requestId = sectionid + id;
        }
        activity.startActivityForResult(intent, requestId);
    }

    @Override
    public void initWithInfo(FormView formView, AbstractRowInfo rowInfo) {
        super.initWithInfo(formView,rowInfo);
        TreeSelectViewRowInfo treeSelectViewRowInfo = (TreeSelectViewRowInfo)rowInfo;
        tableName3 = treeSelectViewRowInfo.getTreeModel();
        autoFirstParent = treeSelectViewRowInfo.isAutoFirstParentId();
        firstData = treeSelectViewRowInfo.getFirstData();
        defaultShowData = treeSelectViewRowInfo.getDefaultShowData();
    }
}
