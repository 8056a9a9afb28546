package app.form.item;

import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.row.FormGroupCloneRow;
import com.lorsavio.form.view.FormModuleView;

import app.form.field.FormItem;
import app.form.field.FormItemCreator;

/**
 * Creator of the "GroupClone" rows: a FormGroupCloneRow set up with its form and row info.
 */
public class GroupCloneItem implements FormItemCreator {
    @Override
    public FormItem create(FormModuleView formView, FormBaseRowInfo info) {
        FormItem item = new FormGroupCloneRow();
        item.setData(formView, info);
        return item;
    }
}
