/*
 * Builds a FormItem bound to a form view and one row's info.
 */
package app.form.field;

import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.view.FormModuleView;

public interface FormItemCreator {
    // 构造FormItem对象
    FormItem create(FormModuleView formView, FormBaseRowInfo info);
}
