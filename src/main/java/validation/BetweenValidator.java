/*
 * Checks that a form field's value lies between two bounds resolved from p1 and p2, comparing by
 * the row's data type. If it does not, it shows a toast with a default message or with the
 * caller's template filled with both bounds.
 */
package validation;

import android.text.TextUtils;

import app.form.field.FormItem;
import app.form.field.RuleRegistry;
import app.form.field.RuleValidator;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.FormModuleView;

/**
 * between校验
 */
public class BetweenValidator implements RuleValidator {
    @Override
    public boolean validate(FormItem formItem, String p1, String p2, String message, FormModuleView view) {
        String dataType = formItem.getRowInfo().getDataType();
        Object value = formItem.getValue();
        Object p1r = RuleRegistry.resolveValue(p1,view);
        Object p2r = RuleRegistry.resolveValue(p2,view);
        Integer compare1 = RuleRegistry.compareValues(value, p1r,dataType);
        Integer compare2 = RuleRegistry.compareValues(value, p2r,dataType);
        boolean success = true;
        // Fails only when both comparisons gave a result and the value compares below p1 or above
        // p2, so both ends are inclusive. If either comparison is null, the check passes.
        if(compare1 != null && compare2 != null && (compare1.intValue() < 0 || compare2.intValue() > 0)){
            success = false;
        }else{
            success = true;
        }
        if(!success){
            String errMsg = "";
            if(TextUtils.isEmpty(message)){
                errMsg = "值必须在"+p1r+"和"+p2r+"之间";
            }else{
                // The ${p1} and ${p2} placeholders take the resolved bounds, not the raw parameter
                // text.
                errMsg = message.replace("${p1}",(String)p1r).replace("${p2}",(String)p2r);
            }
            CommonTools.showToast(view.getContext(),errMsg);
        }
        return success;
    }
}
