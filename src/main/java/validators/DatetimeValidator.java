package validators;

import android.text.TextUtils;

import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateMgr;
import com.lorsavio.lib.form.validator.Validator;
import com.lorsavio.lib.form.view.FormView;

import form.FormRow;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Compares the row's date with the date of the row named by the rule's param (its linked key),
 * or else with the rule's value, e.g. ">=" "2024-01-01". A date that can't be read fails.
 */
public class DatetimeValidator implements Validator {
    private String name;

    @Override
    public boolean validate(ValidateInfo info, FormRow formRow, FormView formView) {
        name = info.getMessage();
        String other = TextUtils.isEmpty(info.getParam()) ? info.getValue() : formView.getRowValue(info.getParam());
        Date target = parse(String.valueOf(formRow.getValue()));
        Date condition = parse(other);
        if (target == null || condition == null) {
            return false;
        }
        return ValidateMgr.compare(info.getOperation(), target.getTime(), condition.getTime());
    }

    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm"}) {
            ParsePosition pos = new ParsePosition(0);
            Date date = new SimpleDateFormat(pattern).parse(text, pos);
            if (date != null && pos.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return name;
    }
}
