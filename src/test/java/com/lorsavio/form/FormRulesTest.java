/*
 * Checks the form module's rules on a FormModuleView built on a plain activity, with no server.
 * bind turns JSON strings into a FormInfo's rows and optional rules and binds them to that view,
 * and most tests then find rows by code and drive them. The tests cover row creation by configured
 * type through FormItemRegistry and a row copying a field from another row's event. They also
 * cover required and rule checks before submit, read-only rows left out of submitted data, and
 * read-only behaviour of single views built directly on the form's context.
 */
package com.lorsavio.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.brivolio.project.jgs.formrow.JgsRewardInputRow;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.bean.FormInputRowInfo;
import com.lorsavio.form.row.FormInputRow;
import com.lorsavio.form.view.FormEditTextView;
import com.lorsavio.form.view.FormHalfADaySelectView;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.form.view.FormSelectMultRadioView;
import com.lorsavio.form.view.FormSelectRadioView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.form.field.FormItem;
import app.form.field.FormItemRegistry;

/** The rules a server-configured form rests on: rows built by type, linked rows, rules, submit. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {
    private FormModuleView form;

    @Before
    public void setUp() {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the FormModuleView is built, so views created on this context
        // read their attributes from an AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        form = new FormModuleView(activity);
    }

    /**
     * Rules are optional: a null string passes null to setRules, and otherwise the string is
     * parsed as a JSON object keyed by row code.
     */
    private void bind(String items, String rules) {
        FormInfo info = new FormInfo();
        // Parsed JSONObjects are copied into a raw ArrayList, because setRows takes an untyped
        // list.
        List rows = new ArrayList(JSON.parseArray(items, JSONObject.class));
        info.setRows(rows);
        info.setRules(rules == null ? null : JSON.parseObject(rules));
        form.bind(info, false, null);
    }

    @Test
    public void rowsAreBuiltByTheirConfiguredType() {
        // parseRowInfo turns the JSON into row info, and createItem picks the row class from its
        // "type". Here "Input" gives a FormInputRow whose info keeps maxLength 5.
        FormItem input = FormItemRegistry.createItem(form, FormItemRegistry.parseRowInfo(
                JSON.parseObject("{\"type\":\"Input\",\"code\":\"name\",\"maxLength\":5}")));
        assertTrue(input instanceof FormInputRow);
        assertEquals(5, ((FormInputRowInfo) input.getRowInfo()).getMaxLength());
        // A type with no registered row gives no row, and createItem returns null.
        assertNull(FormItemRegistry.createItem(form, FormItemRegistry.parseRowInfo(JSON.parseObject("{\"type\":\"Nothing\"}"))));
    }

    @Test
    public void aRowTakesTheFieldOfThePickedRecordItListensTo() {
        // listenKey "shop:address" makes the addr row follow events from the shop row and copy the
        // event JSON's "address" field.
        bind("[{\"type\":\"Input\",\"code\":\"shop\"},{\"type\":\"Input\",\"code\":\"addr\",\"listenKey\":\"shop:address\"}]", null);
        FormItem addr = form.findRow("addr");
        // An event from a row other than shop is ignored, so addr stays empty.
        form.onEvent(new FormAssociatedEvent("other", "{\"address\":\"X\"}"));
        assertTrue(addr.isEmpty());
        form.onEvent(new FormAssociatedEvent("shop", "{\"address\":\"Main St 1\"}"));
        assertEquals("Main St 1", addr.getValue());
        // an empty field never clears the row
        form.onEvent(new FormAssociatedEvent("shop", "{\"address\":\"\"}"));
        assertEquals("Main St 1", addr.getValue());
    }

    @Test
    public void requiredRowsAndRulesStopTheSubmitAndReadonlyRowsAreLeftOut() {
        // qty is both required and limited to 3 characters by the length_max rule with p1 "3".
        // memo is read-only.
        bind("[{\"type\":\"Input\",\"code\":\"qty\",\"required\":true},{\"type\":\"Input\",\"code\":\"memo\",\"readonly\":true}]",
                "{\"qty\":[{\"fn\":\"length_max\",\"p1\":\"3\",\"message\":\"too long\"}]}");
        // First, empty qty fails the required check. Next, "12345" has 5 characters, more than 3,
        // and fails the rule. Finally, "12" passes both checks.
        assertFalse(form.validate2());
        form.findRow("qty").setValue("12345");
        assertFalse(form.validate2());
        form.findRow("qty").setValue("12");
        assertTrue(form.validate2());

        form.findRow("memo").setValue("x");
        JSONObject submit = new JSONObject();
        // Even though memo was given a value, collectSubmitData leaves the read-only row out of
        // the submit object.
        form.collectSubmitData(submit, new ArrayList());
        assertEquals("12", submit.getString("qty"));
        assertFalse(submit.containsKey("memo"));
    }

    @Test
    public void aReadOnlyRemarkFieldCannotBeEdited() {
        FormEditTextView remark = new FormEditTextView(form.getContext());
        remark.setReadOnlyAndRemark(true);
        // In read-only remark mode, the content view cannot take focus, so it cannot be typed
        // into.
        assertFalse(remark.getContentView().isFocusable());
    }

    @Test
    public void aHalfDayRowWithoutAHalfOrDateHasNoNullText() {
        bind("[{\"type\":\"HalfADaySelectView\",\"code\":\"start\"}]", null);
        FormItem start = form.findRow("start");
        // A date with no half-day part reads back unchanged, with no added "null" text. A date
        // with its half-day part also reads back as set.
        start.setValue("2024-01-05");
        assertEquals("2024-01-05", start.getValue());
        start.setValue("2024-01-05 上午");
        assertEquals("2024-01-05 上午", start.getValue());
        // A fresh view that was never given a value reports null rather than text.
        assertNull(new FormHalfADaySelectView(form.getContext()).getValue());
    }

    /** A single-choice field read-only when its options bind, then made editable, records the option picked. */
    @Test
    public void aRadioFieldMadeEditableRecordsThePick() {
        FormSelectRadioView radio = new FormSelectRadioView(form.getContext());
        // The order matters here: the field is read-only when setData builds its options and is
        // made editable only afterwards.
        radio.setReadOnly(true);
        radio.setData(Arrays.asList("A", "B"));
        radio.setReadOnly(false);

        ((CheckBox) radio.boxes.get("A")).performClick();
        assertEquals("A", radio.getValue());
    }

    /** A multi-choice field given its options while read-only still reports the value the form sets. */
    @Test
    public void aReadOnlyMultiChoiceFieldKeepsTheValueSet() {
        FormSelectMultRadioView multi = new FormSelectMultRadioView(form.getContext());
        multi.setReadOnly(true);
        multi.setData(Arrays.asList("A", "B"));
        // The value is set while the field is still read-only, and getValue must report it.
        multi.setValue("B");
        assertEquals("B", multi.getValue());
    }

    /** A read-only reward row shows its product line's quantity without letting it be edited. */
    @Test
    public void aReadOnlyRewardRowsQuantityCannotBeEdited() {
        JgsRewardInputRow row = new JgsRewardInputRow();
        // The row is created directly rather than through the registry. setData must come before
        // createView, which reads the row info's readonly flag.
        row.setData(form, FormItemRegistry.parseRowInfo(JSON.parseObject("{\"type\":\"Label\",\"code\":\"reward\",\"readonly\":true}")));
        View view = row.createView(form.getContext());
        assertFalse(view.findViewById(com.lorsavio.brivolio.R.id.countView).isFocusable());
    }
}
