/*
 * Contract for a form component: it supplies a submit key, reports whether its check passed, and
 * writes a field and a remark into a fastjson JSONObject.
 */
package app.form.watch;

import com.alibaba.fastjson.JSONObject;

public interface FormSubmitter {
    /**
     * 获取检查规则，用于增加检查规则
     */
    String getSubmitKey();

    /**
     * 检测字段信息
     */
    boolean isCheckPassed();

    void putField(JSONObject data, String fieldId);

    void putRemark(JSONObject data, String remark);
}
