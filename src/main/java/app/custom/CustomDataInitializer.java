package app.custom;

import com.lorsavio.lib.tool.BaseActivity;

import java.util.List;

/**
 * 自定义的数据初始化
 */
public interface CustomDataInitializer {
    /**
     * 自定义的数据初始化
     * @param activity 上下文
     * @param flag 标识
     */
    void initCustomData(BaseActivity activity, final List flag);

}
