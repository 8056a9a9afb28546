/*
 * A form-rule validator where the rule's value is the pattern and the row's text is the input.
 */
package validators;

import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.Validator;
import com.lorsavio.lib.form.view.FormView;

import form.FormRow;

import java.util.regex.Pattern;

/**
 * The row's whole text must match the rule's value.
 */
public class RegexValidator implements Validator {
    private String name;

    @Override
    public boolean validate(ValidateInfo info, FormRow formRow, FormView formView) {
        // The rule's message is stored so that getName returns it after this check.
        name = info.getMessage();
        Object value = formRow.getValue();
        // Pattern.matches must match the whole string, so "\\d+" passes "123" but fails "12a"; a
        // null row is checked as "", which passes only patterns that accept empty text.
        return Pattern.matches(info.getValue(), value == null ? "" : value.toString());
    }

    @Override
    public String getName() {
        return name;
    }
}
