/*
 * Routes in-app navigation and view rendering from string codes. handleAction splits an action of
 * the form type/code and either starts an Intent named by the code or builds a form creator by
 * reflection from the formClassNames table and hands it to FormLauncher. renderViews walks the
 * keys of a JSON object, maps each key to a renderer through createRender, keeps one instance per
 * key in the static renderCache, and applies it to a view. The openQueryList methods start
 * CommonQueryModuleDataListActivity with the query type, the query creator and optional UI and
 * filter extras. All state is static and shared by every caller.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.render.IRenderFunction;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.querymodule.creator.ICreateQuery;
import com.lorsavio.querymodule.render.BackgroundColorRender;
import com.lorsavio.querymodule.render.BackgroundDrawableRender;
import com.lorsavio.querymodule.render.CusTextTransRender;
import com.lorsavio.querymodule.render.DateTextTransRender;
import com.lorsavio.querymodule.render.ImageResourceRender;
import com.lorsavio.querymodule.render.MappingTextTransRender;
import com.lorsavio.querymodule.render.TextColorRender;
import com.lorsavio.querymodule.render.TextTransRender;
import form.FormLauncher;

import java.util.HashMap;

public abstract class ActionRouter {

    /**
     * Maps a form code (the part after the slash in a gotoForm action) to the full name of an
     * ICreateForm class; a listed class that cannot be loaded ends in the same toast as an unknown
     * code.
     */
    public static HashMap<String, String> formClassNames = new HashMap<>();

    static {
        formClassNames.put("crm_customer_detail", "com.lorsavio.brivolio.project.crm.formcreator.CrmCustomerDetailFormCreator");
        formClassNames.put("crm_contact_detail", "com.lorsavio.brivolio.project.crm.formcreator.CrmContactDetailFormCreator");
        formClassNames.put("crm_partner_detail", "com.lorsavio.brivolio.project.crm.formcreator.CrmPartnerDetailFormCreator");
        formClassNames.put("crm_followup_chance_detail", "com.lorsavio.brivolio.project.crm.formcreator.CrmFollowupChanceDetailFormCreator");
        formClassNames.put("crm_contract_detail", "com.lorsavio.brivolio.project.crm.formcreator.CrmContractDetailFormCreator");
        formClassNames.put("crm_followup_project_detail", "com.lorsavio.brivolio.project.crm.formcreator.CrmFollowupProjectDetailFormCreator");
    }

    //与render实现有关的缓存信息
    public static HashMap renderCache = new HashMap();
    /**
     * Empties the shared cache, so renderViews builds a fresh renderer for each key on its next
     * call.
     */
    public static void clearRenderCache(){
        if(renderCache!=null) renderCache.clear();
    }

    /**
     * Builds a new renderer on each call; any unlisted key, including a misspelled one, gets a
     * BackgroundColorRender. renderViews caches the result, so this runs once per distinct key
     * until the cache is cleared.
     */
    public static IRenderFunction createRender(String key){
        IRenderFunction renderFunction;
        switch(key){
            case "textColor":
                renderFunction = new TextColorRender();
                break;
            case "textTrans":
                renderFunction = new TextTransRender();
                break;
            case "mappingTextTrans":
                renderFunction = new MappingTextTransRender();
                break;
            case "cusTextTrans":
                renderFunction = new CusTextTransRender();
                break;
            case "dateTextTrans":
                renderFunction = new DateTextTransRender();
                break;
            case "imageResource":
                renderFunction = new ImageResourceRender();
                break;
            case "backgroundColor":
                renderFunction = new BackgroundColorRender();
                break;
            case "backgroundImage":
                renderFunction = new BackgroundDrawableRender();
                break;
            default:
                renderFunction = new BackgroundColorRender();
                break;
        }
        return renderFunction;
    }

    /**
     *
     * @param activity 调起方
     * @param action 字符串，格式为"类型/code"，用于在应用内进行跳转
     * @param param 传给表单的参数
     * @param data action定义的数据
     */
    public static void handleAction(Activity activity,String action, String param, JSONObject data){
        // Only the first two pieces are used: "gotoForm/crm_contact_detail" gives type gotoForm
        // and code crm_contact_detail, and anything after a second slash is ignored.
        String[] codeType = action.split("/");
        String type = codeType[0];
        // Without a slash the code becomes the text "null", which matches no formClassNames entry.
        String code = (codeType.length >1 ? codeType[1] : "null");

        if("gotoAction".equals(type)){

            // The code is used as the Intent's action name, and data is passed as JSON text under
            // EXTRA_QUERYDATA, so data must not be null here.
            Intent intent = new Intent(code);
            intent.putExtra("EXTRA_QUERYDATA",data.toJSONString());
            activity.startActivity(intent);

        }else if("gotoForm".equals(type)){

            String className = formClassNames.get(code);
            ICreateForm createForm = null;
            if(className==null){
                CommonTools.showShortToast(activity, "无法识别的表单code:"+code);
                return;
            }else{
                try {
                    // The class is built through its no-argument constructor; a missing class, a
                    // failing constructor or a class that is not an ICreateForm throws here, is
                    // only logged, and leaves createForm null.
                    Class<?> clazz = Class.forName(className);
                    createForm = (ICreateForm) clazz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (createForm == null) {
                    CommonTools.showShortToast(activity, "无法识别的表单code:" + code);
                    return;
                }
                // Each JSON value is turned into its string form, so nested objects and numbers
                // reach the form as text.
                HashMap<String, String> formData = new HashMap();
                for (String key : data.keySet()) {
                    formData.put(key, data.getString(key));
                }
                FormLauncher.startForm(activity, createForm, param, formData, null, null);
                return;
            }
        }else{
            // Any type other than gotoAction and gotoForm only shows a not-yet-available toast
            // naming the type.
            CommonTools.showShortToast(activity, "暂未开放:"+type);
            return;
        }
    }

    /**
     * 根据data中各render类型对控件视图进行渲染
     */
    public static void renderViews(Context c, View item, JSONObject data, String param){
        // Each top-level key names a render kind, and its value, read as a JSON object, holds that
        // renderer's settings; a key whose renderer throws is logged and skipped, so the remaining
        // keys still render.
        for(String code:data.keySet()){
            IRenderFunction iRenderFunction = null;
            try {
                //缓存寻找
                iRenderFunction = (IRenderFunction) renderCache.get(code);
                // One instance per key serves all views and calls, so any state a renderer keeps
                // carries over from one view to the next.
                if (iRenderFunction == null) {
                    iRenderFunction = createRender(code);
                    //新增的Render函数进行缓存
                    renderCache.put(code, iRenderFunction);
                }
                iRenderFunction.render(item, data.getJSONObject(code), param);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * @param c 调起方
     * @param param 字符串，说明查询类型
     */
    public static void openQueryList(Context c, String param, ICreateQuery queryData, CommonQueryModuleDataListActivity.ICustomUI ui){
        // queryData and ui go into the Intent as extras under EXTRA_DATA and EXTRA_CUSTOMUI, next
        // to the query type under param.
        Intent intent=new Intent(c, CommonQueryModuleDataListActivity.class);
        intent.putExtra("param", param);
        intent.putExtra("EXTRA_DATA", queryData);
        intent.putExtra("EXTRA_CUSTOMUI", ui);
        c.startActivity(intent);
    }

    /**
     *
     * @param c 调起方
     * @param param 字符串，说明查询类型
     * @param searchParams 过滤参数
     */
    public static void openQueryListWithParams(Context c, String param, ICreateQuery queryData, CommonQueryModuleDataListActivity.ICustomUI ui, HashMap searchParams){
        // Same extras as openQueryList, plus the filter map under EXTRA_SEARCHPARAM.
        Intent intent = new Intent(c, CommonQueryModuleDataListActivity.class);
        intent.putExtra("param", param);
        intent.putExtra("EXTRA_DATA", queryData);
        intent.putExtra("EXTRA_CUSTOMUI", ui);
        intent.putExtra("EXTRA_SEARCHPARAM", searchParams);
        c.startActivity(intent);
    }

    /**
     * Sends only the query type and creator, with no custom UI or filter extras.
     */
    public static void openQueryListFromActivity(AbstractBasicActivity activity,String param,ICreateQuery queryData){
        Intent intent=new Intent(activity , CommonQueryModuleDataListActivity.class);
        intent.putExtra("param", param);
        intent.putExtra("EXTRA_DATA", queryData);
        activity.startActivity(intent);
    }

}
