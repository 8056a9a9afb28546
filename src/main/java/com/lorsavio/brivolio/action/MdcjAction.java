/*
 * Opens the store creation form and builds its configurable extension fields. menuAction picks a
 * form creator from the stored auto_code setting. initExtendField reads the conf_fields_extend
 * rows for the sfa_store form in data_time order and turns each into a form row through one of
 * three private builders, chosen by the row's type. Every row built here has database syncing
 * turned off and takes its readOnly and canSubmit flags from the caller.
 */
package com.lorsavio.brivolio.action;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.formcreator.AddStoreFormCreator2;
import com.lorsavio.brivolio.formcreator.AddStoreFormCreator2_storecode;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.form.rowinfo.DatePickerRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.HiddenFormRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.anno.ServiceAnno;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;
import com.lorsavio.lib.core.menu.MenuAction;
import menu.MenuActionService;

@ServiceAnno(value = MenuActionService.class, name = "sale/mdcj")
public class MdcjAction extends MenuAction {

    /**
     * Adds a date picker row whose hint and empty-value message are built from the label. With
     * label "Open", for example, the row label becomes "Open:".
     */
    private static void initDateRowInfo(SectionInfo sectionInfo, String key, String label, boolean required, boolean readOnly, boolean canSubmit) {
        DatePickerRowInfo dpri = new DatePickerRowInfo();
        dpri.setSyncToDb(false);
        dpri.setKey(key);
        dpri.setLabel(label + ":");
        dpri.setRequired(required);
        dpri.setHint("请选择" + label);
        dpri.setEmptyMsg("请选择" + label + "！");
        // The selectable years are limited to 2000 through 2200.
        dpri.setStartYear(2000);
        dpri.setEndYear(2200);
        dpri.setReadOnly(readOnly);
        dpri.setCanSubmit(canSubmit);
        sectionInfo.addRowInfo(dpri);
    }

    /**
     * Shortcut for the common case: the fields are editable (readOnly false) and included in
     * submission (canSubmit true).
     */
    public static void initExtendField(SectionInfo sectionInfo, boolean isAdd) {
        initExtendField(sectionInfo, isAdd, false, true);
    }

    /**
     * Adds a select row whose options come from the JSON array in source. One specific key is
     * handled differently: it becomes a hidden row, and only on add.
     */
    private static void initSelectRowInfo(SectionInfo sectionInfo, String key, String label, boolean required, String source, boolean isAdd, boolean readOnly, boolean canSubmit) {
        if ("FA58C221450F4C8BA6A56C5F3BFAEA69".equals(key)) {
            // this field is only submitted as a hidden default when adding
            if (isAdd) {
                // When editing (isAdd false), nothing is added for this key at all.
                HiddenFormRowInfo tvri = new HiddenFormRowInfo();
                tvri.setSyncToDb(false);
                tvri.setKey(key);
                tvri.setValue("否");
                tvri.setReadOnly(readOnly);
                tvri.setCanSubmit(canSubmit);
                sectionInfo.addRowInfo(tvri);
            }
        } else {
            ExpandSelectViewRowInfo esvri = new ExpandSelectViewRowInfo();
            // The option list is filled one element at a time from the parsed array.
            esvri.setShowLastData(true);
            esvri.setSyncToDb(false);
            // For this key in edit mode, the option "未合作" is added through addFilterData; in add
            // mode it is not.
            if ("6D29A127B0474E009F7CF9AD609282A2".equals(key) && !isAdd) {
                esvri.addFilterData("未合作");
            }
            esvri.setKey(key);
            esvri.setLabel(label + ":");
            esvri.setRequired(required);
            esvri.setHint("请选择" + label);
            esvri.setEmptyMsg("请选择" + label + "！");
            esvri.setTitle(label);
            List<String> dataSource = new ArrayList();
            // source must be a JSON array. Each element is converted to a string, so ["A","B"]
            // gives the two options "A" and "B", in that order.
            JSONArray ja = JSON.parseArray(source);
            int i = 0;
            while (i < ja.size()) {
                dataSource.add(ja.getString(i));
                i++;
            }
            esvri.setDataList(dataSource);
            esvri.setReadOnly(readOnly);
            esvri.setCanSubmit(canSubmit);
            sectionInfo.addRowInfo(esvri);
        }
    }

    /**
     * Adds a text input row with a rule that its length must be <= 50. The message is built from
     * the label.
     */
    private static void initTextEditRowInfo(SectionInfo sectionInfo, String key, String label, boolean required, boolean isNumber, boolean readOnly, boolean canSubmit) {
        TextEditRowInfo ter = new TextEditRowInfo();
        ter.setSyncToDb(false);
        ter.setKey(key);
        ter.setLabel(label + ":");
        ter.setRequired(required);
        ter.setHint("请输入" + label);
        ter.setEmptyMsg("请输入" + label + "！");
        if (isNumber) {
            // Applied only when the field type is "number"; plain text fields keep the default
            // input type.
            ter.setInputType(8194);
        }
        ValidateInfo vi = new ValidateInfo();
        vi.setMessage(label + "长度不能大于50！");
        vi.setType(ValidateType.EditLength);
        // The limit is given as the string "50", and the operation "<=" lets exactly 50 characters
        // pass.
        vi.setValue("50");
        vi.setOperation("<=");
        ter.addValidateInfo(vi);
        ter.setReadOnly(readOnly);
        ter.setCanSubmit(canSubmit);
        sectionInfo.addRowInfo(ter);
    }

    @Override
    public Intent menuAction(BaseActivity baseActivity, MenuItem menuItem) {
        baseActivity.showWaitDialog("界面加载中...");
        // When auto_code is empty or unset, AddStoreFormCreator2_storecode is used; when it has
        // any value, AddStoreFormCreator2 is used.
        FormActivity.startForm(
                baseActivity, TextUtils.isEmpty(DbEditor.INSTANCE.getString("auto_code", ""))
                        ? new AddStoreFormCreator2_storecode()
                        : new AddStoreFormCreator2());
        return null;
    }

    public static void initExtendField(SectionInfo sectionInfo, boolean isAdd, boolean readOnly, boolean canSubmit) {
        // Rows come back ordered by data_time, so the extension fields appear in the form in that
        // order.
        for (Map obj : (List<Map>) DbQueryHelper.queryList("select * from conf_fields_extend where attach_form = 'sfa_store' order by data_time", null)) {
            String key = (String) obj.get("guid");
            String label = (String) obj.get("display");
            String type = (String) obj.get("type");
            boolean required = !StringUtils.toBoolean((String) obj.get("required"));
            String source = (String) obj.get("source");
            // Only the types text, number, date and select add a row. A row with any other type,
            // or a null type, is skipped without error.
            if ("text".equals(type)) {
                initTextEditRowInfo(sectionInfo, key, label, required, false, readOnly, canSubmit);
            } else if ("number".equals(type)) {
                initTextEditRowInfo(sectionInfo, key, label, required, true, readOnly, canSubmit);
            } else if ("date".equals(type)) {
                initDateRowInfo(sectionInfo, key, label, required, readOnly, canSubmit);
            } else if ("select".equals(type)) {
                initSelectRowInfo(sectionInfo, key, label, required, source, isAdd, readOnly, canSubmit);
            }
        }
    }
}
