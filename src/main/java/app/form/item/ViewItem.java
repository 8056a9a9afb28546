package app.form.item;

import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.row.FormCustomViewRow;
import com.lorsavio.form.view.FormModuleView;

import app.form.field.FormItem;
import app.form.field.FormItemCreator;

/**
 * Creator of the "View" rows: a FormCustomViewRow set up with its form and row info.
 */
public class ViewItem implements FormItemCreator {
    @Override
    public FormItem create(FormModuleView formView, FormBaseRowInfo info) {
        FormItem item = new FormCustomViewRow();
        item.setData(formView, info);
        return item;
    }
}
