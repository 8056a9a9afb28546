package app.form.item;

import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.row.FormSelectInputRow;
import com.lorsavio.form.view.FormModuleView;

import app.form.field.FormItem;
import app.form.field.FormItemCreator;

/**
 * Creator of the "SelectInputView" rows: a FormSelectInputRow set up with its form and row info.
 */
public class SelectInputItem implements FormItemCreator {
    @Override
    public FormItem create(FormModuleView formView, FormBaseRowInfo info) {
        FormItem item = new FormSelectInputRow();
        item.setData(formView, info);
        return item;
    }
}
