/*
 * Builds a HiddenFormRow for a form from a row description.
 */
package app.form.factory;

import com.lorsavio.lib.form.row.HiddenFormRow;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.view.FormView;
import form.RowCreator;

public class PlainRowFactory implements RowCreator {

    @Override
    public Row createRow(FormView formView, AbstractRowInfo rowInfo) {
        HiddenFormRow row = new HiddenFormRow();
        // The row receives the form view and info before return; each call yields a new row
        // object.
        row.initWithInfo(formView, rowInfo);
        return row;
    }

}
