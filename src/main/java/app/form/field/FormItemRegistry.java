/*
 * Turns a row's JSON into a typed row-info bean and then into a FormItem. parseRowInfo chooses the
 * bean class from the "type" field. createItem uses the same type to find a creator in
 * viewFactories. Only for types without a creator does it look up a string resource name in
 * rowPaths, read a class name from that resource and instantiate it reflectively. Both maps are
 * filled once in the static initializer and are shared by every caller.
 */
package app.form.field;

import android.content.Context;
import android.content.res.Resources;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormAttachmentViewRowInfo;
import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.bean.FormCustomViewRowInfo;
import com.lorsavio.form.bean.FormDateQuantumRowInfo;
import com.lorsavio.form.bean.FormDateRowInfo;
import com.lorsavio.form.bean.FormGroupInfo;
import com.lorsavio.form.bean.FormHalfADaySelectRowInfo;
import com.lorsavio.form.bean.FormHiddenRowInfo;
import com.lorsavio.form.bean.FormInputRowInfo;
import com.lorsavio.form.bean.FormLinkRowInfo;
import com.lorsavio.form.bean.FormLocateViewRowInfo;
import com.lorsavio.form.bean.FormPhotoTakerRowInfo;
import com.lorsavio.form.bean.FormSelectInputRowInfo;
import com.lorsavio.form.bean.FormSelectRadioRowInfo;
import com.lorsavio.form.bean.FormSelectRowInfo;
import com.lorsavio.form.view.FormModuleView;

import app.form.item.AddressItem;
import app.form.item.DateItem;
import app.form.item.DateRangeItem;
import app.form.item.FormLinkItem;
import app.form.item.GroupCloneItem;
import app.form.item.GroupItem;
import app.form.item.HalfDaySelectItem;
import app.form.item.HiddenItem;
import app.form.item.InputItem;
import app.form.item.LabelItem;
import app.form.item.SelectInputItem;
import app.form.item.SelectItem;
import app.form.item.SelectRadioItem;
import app.form.item.ViewItem;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 控件注册表
 * 使用资源文件抽离配置文件
 */
public  abstract class FormItemRegistry {
    // 控件视图创建器Map
    public static final Map viewFactories = new HashMap();
    // 控件类型到字符串资源名的映射, 资源中保存控件类名
    public static final Map rowPaths = new HashMap();

    static {
        // 注册视图编码
        viewFactories.put("Input", new InputItem());
        // Each value is one shared instance that serves every row of its type, because createItem
        // casts it to FormItemCreator and calls create on each request.
        viewFactories.put("Date", new DateItem());
        viewFactories.put("StartEndDateView", new DateRangeItem());
        viewFactories.put("Select", new SelectItem());
        viewFactories.put("SelectRadio", new SelectRadioItem());
        viewFactories.put("Hidden", new HiddenItem());
        viewFactories.put("Label", new LabelItem());
        viewFactories.put("AddressView", new AddressItem());
        viewFactories.put("HalfADaySelectView", new HalfDaySelectItem());
        viewFactories.put("SelectInputView", new SelectInputItem());
        viewFactories.put("Group", new GroupItem());
        viewFactories.put("GroupClone", new GroupCloneItem());
        viewFactories.put("View", new ViewItem());
        viewFactories.put("Form", new FormLinkItem());

        // These types have no creator. Each value is a string resource name whose text is a fully
        // qualified FormItem class name, so the implementation can be swapped through resources
        // without code changes.
        rowPaths.put("PhotoTaker", "form_rowpath_phototaker");
        rowPaths.put("LocateView", "form_rowpath_locateview");
        rowPaths.put("AttachmentView", "form_rowpath_attachment");
        rowPaths.put("SignatureView", "form_rowpath_signature");
    }

    /**
     * 创建控件
     * @param bfrw BaseFormRow
     * @return FormItem
     */
    public static FormItem createItem(FormModuleView formView, FormBaseRowInfo bfrw) {
        if(bfrw == null)
            return null;
        String type = bfrw.getType(); // 找到控件类型
        // A type missing from viewFactories, including a null type, gives null here and falls back
        // to rowPaths. A value that is not a FormItemCreator would make this cast throw outside
        // any try block.
        FormItemCreator fwf = (FormItemCreator)viewFactories.get(type); // 获取该类型控件的创建器
        if(fwf != null) {
            return fwf.create(formView, bfrw); // 如果找到直接创建控件
        } else { //反射上下文资源文件中指定代码的class对象
            String path = (String)rowPaths.get(type); // 找到对应的资源名
            if(path != null) {
                try {
                    // getIdentifier returns 0 for an unknown name, which makes getString throw. A
                    // null formView also throws here. Both exceptions land in the catch below, so
                    // the method returns null.
                    Context app = formView.getContext();
                    Resources res = app.getResources();
                    int resId = res.getIdentifier(path, "string", app.getPackageName());
                    String className = app.getString(resId);
                    // A resource whose text is the literal "null" switches the type off without an
                    // exception, and createItem returns null.
                    if(!"null".equals(className)) {
                        FormItem fii = (FormItem)Class.forName(className).newInstance();
                        // On the reflection path the item is built empty, so it is bound to the
                        // form and its row info here rather than through a creator.
                        fii.setData(formView, bfrw);
                        return fii;
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Maps the row's "type" to the bean class that fastjson should bind, round-tripping the object
     * through a JSON string. Group and GroupClone share FormGroupInfo. Label, and any type not
     * listed, such as SignatureView, fall back to FormBaseRowInfo. A missing "type" makes the
     * switch on a null String throw NullPointerException.
     */
    public static FormBaseRowInfo parseRowInfo(JSONObject jo) {
        String type = jo.getString("type");
        String jsonStr = jo.toJSONString();
        switch(type) {
            case("Label"):return JSON.parseObject(jsonStr, FormBaseRowInfo.class);
            case("Input"):return JSON.parseObject(jsonStr, FormInputRowInfo.class);
            case("Select"):return JSON.parseObject(jsonStr, FormSelectRowInfo.class);
            case("SelectRadio"):return JSON.parseObject(jsonStr, FormSelectRadioRowInfo.class);
            case("Date"):return JSON.parseObject(jsonStr, FormDateRowInfo.class);
            case("StartEndDateView"):return JSON.parseObject(jsonStr, FormDateQuantumRowInfo.class);
            case("Group"):return JSON.parseObject(jsonStr, FormGroupInfo.class);
            case("GroupClone"):return JSON.parseObject(jsonStr, FormGroupInfo.class);
            case("Form"):return JSON.parseObject(jsonStr, FormLinkRowInfo.class);
            case("PhotoTaker"):return JSON.parseObject(jsonStr, FormPhotoTakerRowInfo.class);
            case("LocateView"):return JSON.parseObject(jsonStr, FormLocateViewRowInfo.class);
            case("View"):return JSON.parseObject(jsonStr, FormCustomViewRowInfo.class);
            case("HalfADaySelectView"):return JSON.parseObject(jsonStr, FormHalfADaySelectRowInfo.class);
            case("SelectInputView"):return JSON.parseObject(jsonStr, FormSelectInputRowInfo.class);
            case("AttachmentView"):return JSON.parseObject(jsonStr, FormAttachmentViewRowInfo.class);
            case("Hidden"): return JSON.parseObject(jsonStr, FormHiddenRowInfo.class);
            default:return JSON.parseObject(jsonStr, FormBaseRowInfo.class);
        }
    }
}
