/*
 * Creates a DatePickerRow for a form from the given row description.
 */
package app.form.factory;

import com.lorsavio.lib.form.row.DatePickerRow;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.view.FormView;
import form.RowCreator;

public class DatePickerRowFactory implements RowCreator {

    @Override
    public Row createRow(FormView formView, AbstractRowInfo rowInfo) {
        DatePickerRow row = new DatePickerRow();
        // Initialises the fresh row with its form view and info first; no fields are kept, so one
        // factory serves many calls.
        row.initWithInfo(formView, rowInfo);
        return row;
    }

}
