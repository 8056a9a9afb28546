/*
 * Turns a row description into a CheckViewRow for a form view.
 */
package app.form.factory;

import com.lorsavio.lib.form.row.CheckViewRow;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.view.FormView;
import form.RowCreator;

public class CheckViewRowFactory implements RowCreator {

    @Override
    public Row createRow(FormView formView, AbstractRowInfo rowInfo) {
        CheckViewRow row = new CheckViewRow();
        // The form view and row info go to the new row before it is returned; the factory keeps no
        // state.
        row.initWithInfo(formView, rowInfo);
        return row;
    }

}
