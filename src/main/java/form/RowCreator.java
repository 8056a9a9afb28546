/*
 * A single-method factory that builds a Row for a FormView from its row info; RowFactory keeps one
 * per RowType.
 */
package form;

import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.view.FormView;

public interface RowCreator {
    Row createRow(FormView formView, AbstractRowInfo rowInfo);
}
