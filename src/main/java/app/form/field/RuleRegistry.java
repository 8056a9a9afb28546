/*
 * Keeps a shared map from rule codes to validators, plus two helpers. One resolves an argument
 * that refers to another row's value. The other compares two string values as numbers, dates or
 * date-times. Looking up an unknown code returns null, so callers must check the result before
 * validating.
 */
package app.form.field;

import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;

import java.util.HashMap;

import validation.BetweenValidator;
import validation.LengthRangeValidator;
import validation.MaxExclusiveValidator;
import validation.MaxLengthValidator;
import validation.MaxValueValidator;
import validation.MinExclusiveValidator;
import validation.MinLengthValidator;
import validation.MinValueValidator;
import validation.MobilePhoneValidator;
import validation.RegexValidator;

public abstract class RuleRegistry {
    // 校验器注册表
    public static HashMap rules = new HashMap();

    static {
        // 小于最大值
        rules.put("less_than", new MaxExclusiveValidator());
        // 小于/等于最大值
        rules.put("less_than_or_equal_to", new MaxValueValidator());
        // 大于最小值
        rules.put("greater_than", new MinExclusiveValidator());
        // 大于/等于最小值
        rules.put("greater_than_or_equal_to", new MinValueValidator());
        // 范围
        rules.put("between", new BetweenValidator());
        // 最大长度
        rules.put("length_max", new MaxLengthValidator());
        // 最小长度
        rules.put("length_min", new MinLengthValidator());
        // 长度范围
        rules.put("length_range", new LengthRangeValidator());
        // 手机号码
        rules.put("phone_number", new MobilePhoneValidator());
        // 正则校验
        rules.put("regex_pattern", new RegexValidator());
    }

    /**
     * 根据校验码找到对应的校验器
     */
    public static RuleValidator getRule(String code) {
        // Unknown or null codes give null. The cast is unchecked, so every registered value must
        // implement RuleValidator.
        return (RuleValidator) rules.get(code);
    }

    /**
     * 资源字段解析
     * 如果以字符串__开头则认为是引用代码, 需找到对应控件的值
     *
     * @param value    值
     * @param formView 表单对象
     * @return 资源值
     */
    public static Object resolveValue(String value, FormModuleView formView) {
        if (value == null) {
            return null;
        }
        // Only the form "__getItemValue:<key>" is resolved. For "__getItemValue:amount", the row
        // keyed amount is found and its current value returned, or null if no such row exists. Any
        // other string, including other "__" prefixes, is returned unchanged.
        if (value.startsWith("__")) {
            String[] arr = value.split(":");
            if (arr.length > 1 && "__getItemValue".equals(arr[0])) {
                FormItem formItem = formView.findRow(arr[1]);
                if (formItem == null) {
                    return null;
                }
                return formItem.getValue();
            }
        }
        return value;
    }

    /**
     * 值比较
     *
     * @param val1  第一个值
     * @param val2  第二个值
     * @param dtype 类型代码
     * @return 负整数, 零或正整数，因为val1小于，等于或大于val2
     * null表示无法比较
     */
    public static Integer compareValues(Object val1, Object val2, String dtype) {
        if (val1 == null || val2 == null) {
            return null;
        }
        // 整形或浮点型比较, 则转换为Double类型进行比较
        if ("Integer".equals(dtype) || "Double".equals(dtype)) {
            // Both values must be Strings, or the casts throw. Integer and Double are both
            // compared as doubles, so "2" against "10" gives a negative result rather than the
            // string order.
            double d1 = NumberUtils.toDoubleOrZero((String) val1);
            double d2 = NumberUtils.toDoubleOrZero((String) val2);
            return Double.compare(d1, d2);
        }
        // 日期类型
        else if ("Date".equals(dtype)) {
            // Both dates are reduced to long millisecond values and mapped to -1, 0 or 1, so a
            // large difference never has to be narrowed into an int.
            long date1 = DateUtil.getDayMillis((String) val1);
            long date2 = DateUtil.getDayMillis((String) val2);
            if (date1 == date2) {
                return 0;
            } else if (date1 < date2) {
                return -1;
            } else {
                return 1;
            }
        }
        // 时间类型
        else if ("DateTime".equals(dtype)) {
            long date1 = DateUtil.getTimeMillis((String) val1);
            long date2 = DateUtil.getTimeMillis((String) val2);
            if (date1 == date2) {
                return 0;
            } else if (date1 < date2) {
                return -1;
            } else {
                return 1;
            }
        }
        // Any other dtype, including null, means the values cannot be compared.
        return null;
    }
}
