/*
 * Checks a field's text as a mobile number in two stages. First it requires exactly eleven
 * characters and reports the current length otherwise. Then it requires the whole string to match
 * a pattern and shows a generic toast on mismatch.
 */
package validation;

import app.form.field.FormItem;
import app.form.field.RuleValidator;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.FormModuleView;

import java.util.regex.Pattern;

/**
 * 手机号码校验
 */
public class MobilePhoneValidator implements RuleValidator {
    @Override
    public boolean validate(FormItem formItem, String p1, String p2, String message, FormModuleView view) {
        String value = (String)formItem.getValue();
        int len = value.length();
        // Returning early here means only the length message is shown, not the pattern message as
        // well.
        if(len != 11){
            CommonTools.showToast(view.getContext(),"手机号长度错误（应该11位，当前"+len+"位）");
            return false;
        }
        // Pattern.matches must match the whole string: a 1 followed by ten digits, with an
        // optional plus-and-digits prefix.
        boolean success = Pattern.matches("(\\+\\d+)?1[0-9]{10}$",value);
        if(!success){
            CommonTools.showToast(view.getContext(),"请输入正确的手机号");
        }
        return success;
    }
}
