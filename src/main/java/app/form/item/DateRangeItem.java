package app.form.item;

import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.row.FormDateQuantumRow;
import com.lorsavio.form.view.FormModuleView;

import app.form.field.FormItem;
import app.form.field.FormItemCreator;

/**
 * Creator of the "StartEndDateView" rows: a FormDateQuantumRow set up with its form and row info.
 */
public class DateRangeItem implements FormItemCreator {
    @Override
    public FormItem create(FormModuleView formView, FormBaseRowInfo info) {
        FormItem item = new FormDateQuantumRow();
        item.setData(formView, info);
        return item;
    }
}
