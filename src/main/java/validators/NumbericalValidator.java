package validators;

import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateMgr;
import com.lorsavio.lib.form.validator.Validator;
import com.lorsavio.lib.form.view.FormView;

import form.FormRow;

/**
 * Compares the row's number with the rule's value, e.g. ">" "0". A value that is not a number
 * fails.
 */
public class NumbericalValidator implements Validator {
    private String name;

    @Override
    public boolean validate(ValidateInfo info, FormRow formRow, FormView formView) {
        name = info.getMessage();
        try {
            double value = Double.parseDouble(String.valueOf(formRow.getValue()));
            return ValidateMgr.compare(info.getOperation(), value, Double.parseDouble(info.getValue()));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getName() {
        return name;
    }
}
