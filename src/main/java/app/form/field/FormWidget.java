package app.form.field;

import android.view.View;

import java.util.List;

/**
 * Shares getView and isEmpty with FormItem, and adds a label and a required flag.
 */
public interface FormWidget {
    View getView();
    void setRequired(boolean required);
    void setLabel(String label);
    boolean isEmpty();
    void setData(List<String> list);
}
