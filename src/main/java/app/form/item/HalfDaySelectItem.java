package app.form.item;

import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.row.FormHalfADaySelectRow;
import com.lorsavio.form.view.FormModuleView;

import app.form.field.FormItem;
import app.form.field.FormItemCreator;

/**
 * Creator of the "HalfADaySelectView" rows: a FormHalfADaySelectRow set up with its form and row info.
 */
public class HalfDaySelectItem implements FormItemCreator {
    @Override
    public FormItem create(FormModuleView formView, FormBaseRowInfo info) {
        FormItem item = new FormHalfADaySelectRow();
        item.setData(formView, info);
        return item;
    }
}
