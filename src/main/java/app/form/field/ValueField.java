package app.form.field;

/**
 * The value, content and read-only methods of FormItem, without its lifecycle or submit methods.
 */
public interface ValueField {
    void setValue(Object value);
    Object getValue();
    void setContent(String content);
    void setReadOnly(boolean readOnly);
}
