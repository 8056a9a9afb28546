package app.form.field;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.view.FormModuleView;

import io.reactivex.ObservableSource;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * @Description: 表单控件接口
 */
public interface FormItem {
    /**
     * 初始化控件数据
     */
    void initBaseData(List<ObservableSource<Object>> list);

    /**
     * 从JSON文本中获得控件内容
     * @param json JSON对象
     */
    void readFrom(JSONObject json);

    /**
     * 设置表单视图和控件信息
     * @param formView 表单视图对象
     * @param info 控件信息
     */
    void setData(FormModuleView formView, FormBaseRowInfo info);

    /**
     * 初始化控件向服务端提交的数据
     * @param data JSON对象
     */
    void initSubmitData(JSONObject data);

    /**
     * 初始化控件提交的文件
     */
    void initSubmitFiles(List<File> list, Map<String, List<File>> map);

    /**
     * 创建控件UI
     * @param context Context对象
     * @return 当前UI的根视图
     */
    View createView(Context context);

    /**
     * 控件切换状态(是否可被修改)
     * @param readOnly 只读
     */
    void setReadOnly(boolean readOnly);
    /**
     * 控件当前填充值
     */
    Object getValue();

    /**
     * 表单提交数据前调用
     */
    void beforeSubmit(List<ObservableSource<Object>> list);

    /**
     * 控件展开的视图
     */
    View getView();

    /**
     * 清除当前内容信息
     */
    void clear();

    /**
     * @return 控件是否为空
     */
    boolean isEmpty();

    /**
     * @return 控件键值
     */
    String getKey();

    /**
     * @return 是否使用自定义为空提示
     */
    boolean useEmptyAlert();

    /**
     *
     * @return 自定义提示
     */
    String getEmptyAlert();

    /**
     *
     * @return 控件基本信息
     */
    FormBaseRowInfo getRowInfo();

    /**
     * @return 是否关联生命周期
     */
    boolean isLinkLifecycle();

    /**
     * 从文本设置内容
     * @param content 表单内容文本
     */
    void setContent(String content);
    /**
     * The typed counterpart of setContent; RuleRegistry.resolveValue reads it back through
     * getValue.
     */
    void setValue(Object value);
    /**
     * Lifecycle callbacks, kept apart from rows that report isLinkLifecycle as false.
     */
    void onCreate(Bundle savedInstanceState);
    void onResume();
    void onPause();
    void onDestroy();
    void onEvent(FormAssociatedEvent event); //事件响应
    void refresh(); //刷新界面
    /**
     * The requestCode lets an item pick out results for activities it started.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data); //活动结果
    /**
     * State saved here comes back in onCreate's savedInstanceState after the view is recreated.
     */
    void onSaveInstanceState(Bundle outState); //保存
}
