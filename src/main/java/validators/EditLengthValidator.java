package validators;

import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateMgr;
import com.lorsavio.lib.form.validator.Validator;
import com.lorsavio.lib.form.view.FormView;

import form.FormRow;

/**
 * Compares the length of the row's text with the rule's value, e.g. "<=" "20". An empty row has
 * length 0; a rule value that is not a number fails.
 */
public class EditLengthValidator implements Validator {
    private String name;

    @Override
    public boolean validate(ValidateInfo info, FormRow formRow, FormView formView) {
        name = info.getMessage();
        Object value = formRow.getValue();
        int length = value == null ? 0 : value.toString().length();
        try {
            return ValidateMgr.compare(info.getOperation(), length, Double.parseDouble(info.getValue()));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getName() {
        return name;
    }
}
