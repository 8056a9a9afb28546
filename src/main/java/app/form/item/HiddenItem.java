package app.form.item;

import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.row.FormHiddenRow;
import com.lorsavio.form.view.FormModuleView;

import app.form.field.FormItem;
import app.form.field.FormItemCreator;

/**
 * Creator of the "Hidden" rows: a FormHiddenRow set up with its form and row info.
 */
public class HiddenItem implements FormItemCreator {
    @Override
    public FormItem create(FormModuleView formView, FormBaseRowInfo info) {
        FormItem item = new FormHiddenRow();
        item.setData(formView, info);
        return item;
    }
}
