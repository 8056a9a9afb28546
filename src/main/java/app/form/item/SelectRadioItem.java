package app.form.item;

import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.row.FormSelectRadioRow;
import com.lorsavio.form.view.FormModuleView;

import app.form.field.FormItem;
import app.form.field.FormItemCreator;

/**
 * Creator of the "SelectRadio" rows: a FormSelectRadioRow set up with its form and row info.
 */
public class SelectRadioItem implements FormItemCreator {
    @Override
    public FormItem create(FormModuleView formView, FormBaseRowInfo info) {
        FormItem item = new FormSelectRadioRow();
        item.setData(formView, info);
        return item;
    }
}
