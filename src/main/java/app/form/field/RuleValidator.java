package app.form.field;

import com.lorsavio.form.view.FormModuleView;

public interface RuleValidator {
    /**
     * Looked up by code in RuleRegistry; one instance serves every form.
     */
    boolean validate(FormItem formItem, String lflag, String rflag, String value, FormModuleView formView);
}
