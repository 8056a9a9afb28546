package com.lorsavio.lib.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.form.row.CheckBoxRow;
import com.lorsavio.lib.form.row.TextEditRow;
import com.lorsavio.lib.form.row.TextRow;
import com.lorsavio.lib.form.rowinfo.CheckBoxRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;
import com.lorsavio.lib.form.view.FormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import form.FormRow;
import form.RowFactory;

/** The rows of the form engine: built by type from their row info, which each row's own binding reads. */
@RunWith(RobolectricTestRunner.class)
public class FormRowsTest {

    @Test
    public void aRowIsBuiltForItsTypeAndItsOwnBindingReadsTheRowInfo() {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FormView form = new FormView(activity);

        TextViewRowInfo info = new TextViewRowInfo();
        info.setKey("remark");
        info.setLabel("Remark");
        info.setDefaultValue("none yet");
        FormRow row = RowFactory.createFormRow(form, info);
        assertTrue(row instanceof TextRow);
        row.createView(activity);
        // the text row's binding took the default from the row info
        assertEquals("none yet", row.getValue());
        JSONObject submit = new JSONObject();
        row.readFromJson(submit);
        assertEquals("none yet", submit.getString("remark"));

        TextEditRowInfo edit = new TextEditRowInfo();
        edit.setKey("qty");
        assertTrue(RowFactory.createFormRow(form, edit) instanceof TextEditRow);
    }

    /** A check box row whose separator has two characters reads its stored choices and writes them back as they were. */
    @Test
    public void aCheckBoxRowKeepsItsChoicesUnderASeparatorOfTwoCharacters() {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FormView form = new FormView(activity);

        CheckBoxRowInfo info = new CheckBoxRowInfo();
        info.setKey("brands");
        info.setLabel("Brands");
        info.setSeparator("||");
        info.setDataSource(JSON.parseArray("[{\"id\":\"A\",\"name\":\"A\"},{\"id\":\"B\",\"name\":\"B\"}]"));
        FormRow row = RowFactory.createFormRow(form, info);
        assertTrue(row instanceof CheckBoxRow);
        row.createView(activity);
        Map<String, String> stored = new HashMap<>();
        stored.put("brands", "A||B");
        row.fillFromMap(stored);

        assertEquals("A||B", row.getValue());
        JSONObject submit = new JSONObject();
        row.readFromJson(submit);
        assertEquals("A||B", submit.getString("brands"));
    }
}
