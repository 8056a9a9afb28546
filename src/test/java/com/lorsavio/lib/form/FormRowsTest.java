/*
 * Exercises form rows that RowFactory builds from row-info objects inside a FormView on a
 * Robolectric activity. It covers the type-to-row mapping, default and stored values, a
 * two-character separator, state saved by one FormView and restored into another, a submit with no
 * endpoint, and a year-month picker's check listener. Each test sets AbstractBasicApplication.app
 * first and builds its own activity. Three tests give a plain Activity an AppCompat theme before
 * making the FormView; the submit and month tests use Host. Values are read back through getValue,
 * readFromJson or the rows' public fields.
 */
package com.lorsavio.lib.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.form.row.CheckBoxRow;
import com.lorsavio.lib.form.row.CitySelectRow;
import com.lorsavio.lib.form.row.DateRangeRow;
import com.lorsavio.lib.form.row.LocRow;
import com.lorsavio.lib.form.row.TextEditRow;
import com.lorsavio.lib.form.row.TextRow;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.CheckBoxRowInfo;
import com.lorsavio.lib.form.rowinfo.CitySelectRowInfo;
import com.lorsavio.lib.form.rowinfo.DatePickerRowInfo;
import com.lorsavio.lib.form.rowinfo.EmpSelectViewRowInfo;
import com.lorsavio.lib.form.rowinfo.LocateViewRowInfo;
import com.lorsavio.lib.form.rowinfo.StartEndDateRowInfo;
import com.lorsavio.lib.form.rowinfo.TextBtnRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.rowinfo.TextViewRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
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
        // The factory picks TextRow for a TextViewRowInfo; the assertion pins that mapping.
        FormRow row = RowFactory.createFormRow(form, info);
        assertTrue(row instanceof TextRow);
        // The value is read only after createView, once the view exists.
        row.createView(activity);
        // the text row's binding took the default from the row info
        assertEquals("none yet", row.getValue());
        JSONObject submit = new JSONObject();
        // After this call, submit holds the row's value under its key, remark.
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
        // With "||" as the separator, the stored "A||B" must come back unchanged both as getValue
        // and as the submitted value.
        info.setSeparator("||");
        // Ids A and B match the stored choices.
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

    /** The form saves its rows' values, as on a rotation, and a form of the same rows built anew reads them back. */
    @Test
    public void rowsKeepTheirValuesWhenTheFormSavesAndRestoresItsState() {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FormView[] forms = {new FormView(activity), new FormView(activity)};
        // Seven row types, paired by index with the keys below; the same info objects serve both
        // forms, and each form gets fresh rows from them.
        AbstractRowInfo[] infos = {new TextEditRowInfo(), new TextBtnRowInfo(), new DatePickerRowInfo(), new CitySelectRowInfo(), new LocateViewRowInfo(), new EmpSelectViewRowInfo(), new StartEndDateRowInfo()};
        String[] keys = {"qty", "note", "day", "area", "loc", "emp", "span"};
        for (FormView form : forms) {
            for (int i = 0; i < infos.length; i++) {
                infos[i].setKey(keys[i]);
                FormRow row = RowFactory.createFormRow(form, infos[i]);
                row.createView(activity);
                // Each row is registered under its key in rowsByKey, where the test later finds
                // it.
                form.rowsByKey.put(keys[i], row);
            }
        }
        Map<String, String> typed = new HashMap<>();
        // Area and location rows take these keys through fillFromMap rather than setValue.
        typed.put("province", "广东省"); typed.put("city", "广州市"); typed.put("county", "天河区");
        typed.put("loc_lat", "23.1"); typed.put("loc_lng", "113.3"); typed.put("loc_address", "天河路");
        String[][] typedIn = {{"qty", "12"}, {"note", "at the door"}, {"day", "2024-05-01"}, {"emp", "u1"}};
        // Text-like rows get their values through setValue.
        for (String[] t : typedIn) forms[0].rowsByKey.get(t[0]).setValue(t[1]);
        forms[0].rowsByKey.get("area").fillFromMap(typed);
        forms[0].rowsByKey.get("loc").fillFromMap(typed);
        DateRangeRow span = (DateRangeRow) forms[0].rowsByKey.get("span");
        span.dateView.setStartdate(DateUtil.parseDay("2024-05-01"));
        span.dateView.setEnddate(DateUtil.parseDay("2024-05-09"));

        // The second form, which has the same keys and was never edited, restores from the first
        // form's saved state.
        forms[1].onRestoreInstanceState(forms[0].onSaveInstanceState());
        for (String[] t : typedIn) assertEquals(t[0], t[1], forms[1].rowsByKey.get(t[0]).getValue());
        CitySelectRow area = (CitySelectRow) forms[1].rowsByKey.get("area");
        // The value joins province, city and county with no separator: 广东省 + 广州市 + 天河区.
        assertEquals("广东省广州市天河区", area.getValue());
        assertEquals("广东省广州市天河区", area.provinceValue + area.cityValue + area.countyValue);
        LocRow loc = (LocRow) forms[1].rowsByKey.get("loc");
        assertEquals("23.1 113.3 天河路", loc.lat + " " + loc.lng + " " + loc.address);
        JSONObject json = new JSONObject();
        forms[1].rowsByKey.get("span").readFromJson(json);
        // The range is written under startdate and endDate, two keys that differ in case.
        assertEquals("2024-05-01 2024-05-09", json.getString("startdate") + " " + json.getString("endDate"));
    }

    /**
     * A plain BaseActivity subclass, used as the host activity by the submit and month tests.
     */
    public static class Host extends BaseActivity {
    }

    /** A form with no submit endpoint only says so, and its wait dialog does not stay over the screen. */
    @Test
    public void aSubmitWithNoEndpointClosesItsWaitDialog() {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FormView form = new FormView(host);
        // A Form with nothing set, so submit(null) has no endpoint.
        form.setForm(new Form());

        form.submit(null);
        // The latest dialog is the submit's wait dialog, which must be gone by now.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A month picked in a year-month row reaches its check listener as that month. */
    @Test
    public void aPickedMonthReachesTheCheckListenerAsThatMonth() {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DatePickerRowInfo info = new DatePickerRowInfo();
        info.setKey("month");
        info.setType("YEAR_MONTH");
        // The preset is May 15, 2030, so confirming the picker unchanged should report May.
        info.setDate(new GregorianCalendar(2030, Calendar.MAY, 15).getTime());
        final Calendar checked = Calendar.getInstance();
        // The listener copies the picked date into checked and returns true.
        info.setTimeCheckListner((context, date, row, form) -> { checked.setTime(date); return true; });
        FormRow row = RowFactory.createFormRow(new FormView(host), info);
        row.createView(host);

        // Clicking the row opens the picker dialog; its 确定 button is looked up in the dialog's
        // decor view.
        row.getView().performClick();
        AppScreen.findIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Calendar.MAY is 4, since Calendar months count from 0.
        assertEquals(Calendar.MAY, checked.get(Calendar.MONTH));
    }
}
