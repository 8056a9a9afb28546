/*
 * Builds a LocRow for a form from a row description.
 */
package app.form.factory;

import com.lorsavio.lib.form.row.LocRow;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.view.FormView;
import form.RowCreator;

public class LocRowFactory implements RowCreator {

    @Override
    public Row createRow(FormView formView, AbstractRowInfo rowInfo) {
        LocRow row = new LocRow();
        // The row receives the form view and info before return; each call yields a new row
        // object.
        row.initWithInfo(formView, rowInfo);
        return row;
    }

}
