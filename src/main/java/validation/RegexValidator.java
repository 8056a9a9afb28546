/*
 * Validates a field's text against the regular expression passed in p1, which must match the whole
 * value. On failure it shows the caller's message unchanged.
 */
package validation;

import app.form.field.FormItem;
import app.form.field.RuleValidator;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.FormModuleView;

import java.util.regex.Pattern;

/**
 * 正则表达式校验
 */
public class RegexValidator implements RuleValidator {
    @Override
    public boolean validate(FormItem formItem, String p1, String p2, String message, FormModuleView view) {
        String regex = p1;
        String value = (String)formItem.getValue();
        // The expression is compiled again on each call, and a partial match counts as failure.
        boolean success = Pattern.matches(regex,value);
        if(!success){
            CommonTools.showToast(view.getContext(),message);
        }
        return success;
    }
}
