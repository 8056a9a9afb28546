/*
 * Checks that a form field's value is strictly less than the bound resolved from p1, comparing by
 * the row's data type. On failure it shows a toast with a default or templated message.
 */
package validation;

import android.text.TextUtils;

import app.form.field.FormItem;
import app.form.field.RuleRegistry;
import app.form.field.RuleValidator;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.FormModuleView;

/**
 * 小于校验
 */
public class MaxExclusiveValidator implements RuleValidator {
    @Override
    public boolean validate(FormItem formItem, String p1, String p2, String message, FormModuleView view) {
        String dataType = formItem.getRowInfo().getDataType();
        Object value = formItem.getValue();
        Object p1r = RuleRegistry.resolveValue(p1,view);
        Integer compare1 = RuleRegistry.compareValues(value, p1r,dataType);
        boolean success = true;
        // A zero or positive comparison fails, so equality is rejected: value 10 against bound 10
        // fails, and 9 passes. A null comparison passes.
        if((compare1 != null && compare1.intValue() >= 0)){
            success = false;
        }else{
            success = true;
        }
        if(!success){
            String errMsg = "";
            if(TextUtils.isEmpty(message)){
                errMsg = "值必须小于"+p1r;
            }else{
                // The ${p1} placeholder takes the resolved bound.
                errMsg = message.replace("${p1}",(String)p1r);
            }
            CommonTools.showToast(view.getContext(),errMsg);
        }
        return success;
    }
}
