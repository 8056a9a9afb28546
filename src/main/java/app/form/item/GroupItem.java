package app.form.item;

import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.row.FormGroupRow;
import com.lorsavio.form.view.FormModuleView;

import app.form.field.FormItem;
import app.form.field.FormItemCreator;

/**
 * Creator of the "Group" rows: a FormGroupRow set up with its form and row info.
 */
public class GroupItem implements FormItemCreator {
    @Override
    public FormItem create(FormModuleView formView, FormBaseRowInfo info) {
        FormItem item = new FormGroupRow();
        item.setData(formView, info);
        return item;
    }
}
