/*
 * Checks that a field's string length lies between two integer bounds parsed from p1 and p2, both
 * inclusive. On failure it shows a toast with a default message or with the caller's template
 * filled with the parsed bounds.
 */
package validation;

import android.text.TextUtils;

import app.form.field.FormItem;
import app.form.field.RuleValidator;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.utils.NumberUtils;

/**
 * 字符串长度
 */
public class LengthRangeValidator implements RuleValidator {
    @Override
    public boolean validate(FormItem formItem, String p1, String p2, String message, FormModuleView view) {
        formItem.getRowInfo();
        Object value = formItem.getValue();
        int p1r = NumberUtils.toIntOrZero(p1);
        int p2r = NumberUtils.toIntOrZero(p2);
        boolean success = true;
        // A null value acts as length zero: it passes only when p1 is at most 0 and p2 is at least
        // 0, so bounds 0 and 20 pass and bounds 1 and 20 fail.
        if(value == null){
            if(p1r <= 0 && p2r >= 0){
                success = true;
            }else{
                success = false;
            }
        }else{
            String strVal = (String)value;
            int valLen = strVal.length();
            // For example, "abcd" has length 4, so it passes with bounds 2 and 5 and fails with
            // bounds 5 and 8.
            if(valLen >= p1r && valLen <= p2r){
                success = true;
            }else{
                success = false;
            }
        }
        if(!success){
            String errMsg = "";
            if(TextUtils.isEmpty(message)){
                errMsg = "可输入最小长度为"+p1r+"，最大长度为"+p2r;
            }else{
                // Placeholders receive the parsed integers, not the raw p1 and p2 strings.
                errMsg = message.replace("${p1}",String.valueOf(p1r)).replace("${p2}",String.valueOf(p2r));
            }
            CommonTools.showToast(view.getContext(),errMsg);
        }
        return success;
    }
}
