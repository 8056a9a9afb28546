/*
 * Contract for any type whose value can be set from text.
 */
package app.form.field;

/**
 * @Description: 通过文本设置值
 */
public interface ContentSettable {
    void setContent(String content);
}
