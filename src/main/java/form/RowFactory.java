/*
 * Keeps a table from RowType to RowCreator, filled once when the class loads. createFormRow looks
 * up the creator for the row info's type and hands construction to it. The table is a public,
 * mutable static map, so entries added or replaced elsewhere change the creator used by every
 * later call. Null row info and an unregistered type both give null rather than an exception.
 */
package form;

import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.view.FormView;

import java.util.HashMap;
import java.util.Map;

import app.form.factory.CheckBoxRowFactory;
import app.form.factory.CheckViewRowFactory;
import app.form.factory.CitySelectRowFactory;
import app.form.factory.DatePickerRowFactory;
import app.form.factory.EmpSelectViewRowFactory;
import app.form.factory.ExpandSelectViewRowFactory;
import app.form.factory.FieldRowFactory;
import app.form.factory.GenericRowFactory;
import app.form.factory.GroupRowFactory;
import app.form.factory.ItemRowFactory;
import app.form.factory.ListRowFactory;
import app.form.factory.LocRowFactory;
import app.form.factory.PlainRowFactory;
import app.form.factory.SelectRowFactory;
import app.form.factory.SingleOrMultiRadioRowFactory;
import app.form.factory.TableRowFactory;
import app.form.factory.TextBtnRowFactory;
import app.form.factory.TextEditRowFactory;
import app.form.factory.ValueRowFactory;

public abstract class RowFactory {
    /**
     * Raw map keyed by RowType; createFormRow casts each value to RowCreator, so any other object
     * stored under a RowType key fails with ClassCastException at lookup.
     */
    public static Map rowFactories = new HashMap();

    public static FormRow createFormRow(FormView Parent, AbstractRowInfo rowInfo) {
        if (rowInfo == null) {
            return null;
        } else {
            RowCreator rowFactory = (RowCreator)rowFactories.get(rowInfo.getRowType());
            // A null result means no creator is registered for this type, so callers must check
            // for null.
            return rowFactory != null ? rowFactory.createRow(Parent, rowInfo): null;
        }
    }

    static {
        // Each RowType gets one creator; a later put with the same key would replace the earlier
        // one.
        rowFactories.put(RowType.TextView, new FieldRowFactory());
        rowFactories.put(RowType.TextEdit, new TextEditRowFactory());
        rowFactories.put(RowType.DatePicker, new DatePickerRowFactory());
        rowFactories.put(RowType.HiddenFormRow, new PlainRowFactory());
        rowFactories.put(RowType.LocateView, new LocRowFactory());
        rowFactories.put(RowType.MultiSelect, new ItemRowFactory());
        rowFactories.put(RowType.PhotoTaker, new ListRowFactory());
        rowFactories.put(RowType.TextArea, new GenericRowFactory());
        rowFactories.put(RowType.SelectView, new SelectRowFactory());
        rowFactories.put(RowType.ExpandSelectView, new ExpandSelectViewRowFactory());
        rowFactories.put(RowType.MultiSelectView, new SingleOrMultiRadioRowFactory ());
        rowFactories.put(RowType.TreeSelectView, new GroupRowFactory());
        rowFactories.put(RowType.StartEndDateView, new ValueRowFactory());
        rowFactories.put(RowType.DistrictSelectView, new CitySelectRowFactory());
        rowFactories.put(RowType.CheckboxView, new CheckBoxRowFactory());
        rowFactories.put(RowType.TextBtn, new TextBtnRowFactory());
        rowFactories.put(RowType.EmpSelectView, new EmpSelectViewRowFactory());
        rowFactories.put(RowType.CheckView, new CheckViewRowFactory());
        rowFactories.put(RowType.TableView, new TableRowFactory());
    }
}
