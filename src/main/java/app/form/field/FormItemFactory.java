/*
 * Creates a FormItem from a type code by looking it up in a raw JSON resource that maps codes to
 * class names, then instantiating that class through its no-argument constructor.
 */
package app.form.field;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.form.R;
import com.lorsavio.utils.ConfigResourceUtils;

/**
 * @Description: 表单工厂, 通过读取资源文件中的定义创建表单对象
 */
public abstract class FormItemFactory {
    /**
     * 根据类型创建表单对象
     *
     * @param type 类型代码
     * @return 表单对象
     */
    public static FormItem createFormItem(String type) {
        if (type == null) {
            return null;
        }

        // 读取表单资源
        JSONObject cfg = ConfigResourceUtils.getRawJsonObject(AbstractBasicApplication.app, R.raw.cfg_customformrow);
        // 没有配置, 返回
        if (cfg == null) {
            return null;
        }
        // 找到该类型代码对应的表单类型
        String clazz = cfg.getString(type);

        if (clazz != null) {
            // Any failure, such as an unknown class, no usable constructor or a class that is not
            // a FormItem, is printed and falls through to null.
            try {
                // 转换表单类型并实例化
                return (FormItem) Class.forName(clazz).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
