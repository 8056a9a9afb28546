/*
 * Builds a SingleOrMultiRadioRow for a form from the given row description.
 */
package app.form.factory;

import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.row.SingleOrMultiRadioRow;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.view.FormView;
import form.RowCreator;

public class SingleOrMultiRadioRowFactory implements RowCreator {

    @Override
    public Row createRow(FormView formView, AbstractRowInfo rowInfo) {
        SingleOrMultiRadioRow row = new SingleOrMultiRadioRow();
        // The row receives the form view and info before return; each call yields a new row
        // object, and the factory holds no state.
        row.initWithInfo(formView, rowInfo);
        return row;
    }
}
