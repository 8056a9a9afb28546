/*
 * Creates an EmpSelectViewRow for a form from the given row description.
 */
package app.form.factory;

import com.lorsavio.lib.form.row.EmpSelectViewRow;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.view.FormView;
import form.RowCreator;

public class EmpSelectViewRowFactory implements RowCreator {

    @Override
    public Row createRow(FormView formView, AbstractRowInfo rowInfo) {
        EmpSelectViewRow row = new EmpSelectViewRow();
        // Initialises the fresh row with its form view and info first; no fields are kept, so one
        // factory serves many calls.
        row.initWithInfo(formView, rowInfo);
        return row;
    }

}
