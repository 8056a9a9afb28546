/*
 * Checks that a field's string length does not exceed an integer limit parsed from p1. On failure
 * it shows a toast with a default message or with the caller's template filled with that limit.
 */
package validation;

import android.text.TextUtils;

import app.form.field.FormItem;
import app.form.field.RuleValidator;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.utils.NumberUtils;

/**
 * 最大长度校验
 */
public class MaxLengthValidator implements RuleValidator {
    @Override
    public boolean validate(FormItem formItem, String p1, String p2, String message, FormModuleView view) {
        formItem.getRowInfo();
        Object value = formItem.getValue();
        int p1r = NumberUtils.toIntOrZero(p1);
        boolean success = true;
        // A null value acts as length zero, so it passes only when the parsed limit is 0 or below.
        if(value == null){
            if(p1r <= 0){
                success = true;
            }else{
                success = false;
            }
        }else{
            String strVal = (String)value;
            int valLen = strVal.length();
            // The limit is inclusive: with a limit of 5, "hello" passes and "hello!" fails.
            if(valLen <= p1r){
                success = true;
            }else{
                success = false;
            }
        }
        if(!success){
            String errMsg = "";
            if(TextUtils.isEmpty(message)){
                errMsg = "可输入最大长度为"+p1r;
            }else{
                // The placeholder receives the parsed integer, not the raw p1 text.
                errMsg = message.replace("${p1}",String.valueOf(p1r));
            }
            CommonTools.showToast(view.getContext(),errMsg);
        }
        return success;
    }
}
