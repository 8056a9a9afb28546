/*
 * Runs the screen for one store visit. It loads today's local visit record for the store, builds
 * the page, and then fetches four things in parallel: the store detail, the visit remarks, the
 * store events and the store activities. Only after all four finish does it show the grid of visit
 * steps. Starting and ending a visit pass location and duration checks, then go either to
 * VisitStatusSubmitActivity or to a direct submit; results come back through onActivityResult and
 * onVisitStepResult, which update visitState, the timer and the step icons. Each step's resolved
 * action can hook page init, page exit and visit end through three key maps. onCreate must call
 * loadLocalState, initUI and initData in that order, because binding the store view reads
 * visitState and the fetch completion writes into views that initUI looks up.
 */
package com.lorsavio.brivolio.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.RowFilter;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.formcreator.CommonEditStoreFormCreator;
import com.lorsavio.brivolio.formcreator.EditStoreFormCreator2_storecode;
import com.lorsavio.brivolio.project.btq.formcreator.BtqEditStoreFormCreator;
import com.lorsavio.brivolio.project.hgjt.formcreator.HgjtEditStoreFormCreator;
import com.lorsavio.brivolio.project.mzjy.formcreator.MzjyEditStoreFormCreator;
import com.lorsavio.brivolio.project.ybyn.formcreator.YBYNEditStoreFormCreator;
import com.lorsavio.brivolio.project.ybyn.popupwindow.YbynStoreInfoRecordPopupViewCreator;
import com.lorsavio.brivolio.project.ybyn.querycreator.YbynVisitHistoryQueryCreator;
import com.lorsavio.brivolio.project.yefeng.formcreator.YefengEditStoreFormCreator;
import com.lorsavio.brivolio.project.ygf.formcreator.YgfEditStoreFormCreator;
import com.lorsavio.brivolio.utils.VisitUtils;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.DistributorInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.view.StoreItemView;
import com.lorsavio.lib.common.visitstep.VisitStepAction;
import com.lorsavio.lib.common.visitstep.VisitStepActivity;
import com.lorsavio.lib.common.visitstep.VisitStepHelper;
import com.lorsavio.lib.component.popupwindow.PopupFrame;
import com.lorsavio.lib.component.popupwindow.PopupWindowMgr;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.statistic.util.StatisticMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.dispatch.ActionRouter;
import app.html.resources.HtmlResourceHelper;
import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import callback.SuccessCallback;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

/**
 * Routed screen for one store's visit, in normal or association mode. EXTRA_ISASSOCIATION picks
 * the mode, which changes the SQL filters, the labels, the edit rights and what leaving the page
 * does. As a PopupFrame it shows popup content taken from the store's prop_str_4.
 */
@RouterAnno(hostAndPath = "sale/activity_store_visit")
public class StoreVisitActivity extends VisitStepActivity implements PopupFrame {

    /**
     * Draws each visit step as an icon and a title in the four-column grid. Executed steps are
     * gray and pending steps are blue. A tap is passed to the step's resolved VisitStepAction.
     */
    public class VisitStepsAdapter extends CommonAdapter<VisiSteps> {

        /**
         * Built over visitSteps in loadVisitStepUi. checkMustOrdered indexes visitSteps and reads
         * this adapter's getItem with the same index, so the two must hold the same list.
         */
        private VisitStepsAdapter(Context context, List<VisiSteps> data) {
            super(context, R.layout.item_visitsteps, data);
        }

        @Override
        public void convert(ViewHolder viewHolder, final VisiSteps item, final int position) {
            View layout = viewHolder.getView(R.id.visit_steps_layout);
            ImageView img = (ImageView) viewHolder.getView(R.id.visit_steps_icon);
            TextView title = (TextView) viewHolder.getView(R.id.visit_steps_title);
            title.setText(item.getTitle());

            // dis means the step counts as already executed for this store, visit kind and
            // associate. It stays false in three cases: when multiple execution is allowed, for
            // the store-event item, and while visitState is 0. In those cases the step always
            // draws in the active colors.
            boolean dis = false;
            VisitStepAction action = item.getAction();
            // The action is resolved once and cached on the step, so later binds and the click
            // handler reuse it. Steps loaded by loadVisitStepUi normally arrive with it already
            // set.
            if (action == null){
                action = VisitStepHelper.resolveAction(item);
                item.setAction(action);
            }
            if (!multiVisitStepExec && !item.isStoreEvent()) {
                if (visitState != 0) {
                    // This local is the association flag (1 for association, 0 otherwise).
                    // StoreVisitActivity.this.visitType is the visit type field. Both go to the
                    // executed check, together with the associate id.
                    int visitType = associationVisit ? 1 : 0;
                    dis = item.isVisitStepExecuted(storeGuid, visitType, StoreVisitActivity.this.visitType, associateEmpId);
                }
            }

            int imgId = 0;
            int color = 0;
            // Each branch falls back when the action is missing or returns 0. Executed steps fall
            // back to the default gray icon and 0xFFC6C6C6; pending steps fall back to the default
            // blue icon and 0xFF157EFB. An action can therefore override the icon and the color
            // independently.
            if (dis) {
                if (action == null){
                    imgId = R.drawable.visititem_default_gray;
                    color = 0xFFC6C6C6;
                }else{
                    imgId = action.getIconResId(item, true);
                    if (imgId == 0){
                        imgId = R.drawable.visititem_default_gray;
                    }
                    color = action.getTextColor(item, true);
                    if (color == 0){
                        color = 0xFFC6C6C6;
                    }
                }
            } else {
                if (action == null){
                    imgId = R.drawable.visititem_default_blue;
                    color = 0xFF157EFB;
                }else{
                    imgId = action.getIconResId(item, false);
                    if (imgId == 0){
                        imgId = R.drawable.visititem_default_blue;
                    }
                    color = action.getTextColor(item, false);
                    if (color == 0){
                        color = 0xFF157EFB;
                    }
                }
            }
            img.setImageResource(imgId);
            title.setTextColor(color);



            // NoDoubleClickListener filters rapid repeat taps, so one tap launches a step action
            // only once.
            layout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The multi-execution setting is copied onto the step at click time, so the
                    // action sees the current page configuration.
                    item.setMultiExec(multiVisitStepExec);
                    VisitStepAction action = item.getAction();
                    if (action == null){
                        action = VisitStepHelper.resolveAction(item);
                        item.setAction(action);
                    }
                    // A step whose action cannot be resolved still appears in the grid. Tapping it
                    // only shows the alert that the app version is too old.
                    if (action == null) {
                        AbstractBasicActivity.showAlertDialog(StoreVisitActivity.this, "提示", "程序版本过低，不支持此功能！", false);
                        return;
                    }

                    // Steps launch only once a StoreInfo exists. In association mode the StoreInfo
                    // may still be loading from query_store_detail.
                    if (storeInfo == null) {
                        return;
                    }
                    // The action receives the visit begin guid, which is null until a visit has
                    // been started today, and the step's grid position. onVisitStepResult treats a
                    // returned request code as an index into visitSteps when the result carries
                    // isSteps.
                    action.visitAction(StoreVisitActivity.this, visitBeginGuid, storeInfo ,item, position);

                    // The click is recorded after the action has started. It is stamped with
                    // network time, not the device clock.
                    StatisticMgr.INSTANCE.addMenuClickData(item.getStep_item_guid(), item.getTitle(), TimeUtil.getNetTimeMillis());
                }
            });
        }
    }



    //页面标识数据
    private TopBar topBar;
    /**
     * Selects the association=1 rows in every local visit query, and selects the association
     * wording set in initUI.
     */
    private boolean associationVisit;//是否是协访
    /**
     * Read from in_store and only handed back through getInStore.
     */
    private int inStore;
    /**
     * Defaults to 1 and is returned unchanged to the caller by back() as EXTRA_TABTYPE.
     */
    private int tabType;
    /**
     * Key of the visited store. It comes from EXTRA_STOREID but is overwritten with StoreInfo's
     * guid when a StoreInfo is available at creation.
     */
    private String storeGuid;

    private StoreItemView storeItemView;
    private View startVisitButton;
    private View endVisitLayout;
    /**
     * Holds the required-fields prompt so that openEditStoreForm can dismiss it once the edit form
     * is open.
     */
    Dialog popupDialog;

    private TextView visitTimeView;
    private View visitTypeLabelView;
    private View normalVisitLayout;
    private CheckableImageView normalVisitCheck;
    private View associateVisitLayout;
    private CheckableImageView associateVisitCheck;
    private FormSelectView associateEmpSelect;
    private View visitTypeItemView;

    //数据
    private int positionLimit;
    /**
     * Read from bf_list_limit, default 2000, and only passed through to
     * StoreItemView.bindWithVisitState.
     */
    private int listLimit;
    private StoreInfo storeInfo;
    private String userName;
    private String deptGuid;
    private String userGuid;
    /**
     * Client category of the store. An empty value or STORE selects the first order-permission
     * rule in loadVisitStepUi. In association mode parseStoreDetail replaces it with the fetched
     * detail's client_category.
     */
    private String storeType;

    /**
     * Request codes for the status submit screen (start and end), the store edit form and the
     * associate picker. onActivityResult checks the edit and picker codes first. Any other code
     * with RESULT_OK is handled as a visit status or step result.
     */
    private final int startRequestCode = 100;
    private final int endRequestCode = 101;
    private final int editRequestCode = 102;
    private final int associateRequestCode = 1838;


    /**
     * Latest fix from the location client started in onCreate. Ending a visit sends this cached
     * value instead of waiting for a new fix, so it is still null if no fix has arrived.
     */
    private LocationInfo currentLocation;
    /**
     * Today's visit state for this store. It is 0 when no local record exists and 1 while a visit
     * runs, which shows the end button and the timer. Any other value is drawn like 0, with the
     * start button.
     */
    private int visitState;
    private int visitType;//拜访类型
    private String visitBeginGuid;//拜访tag
    /**
     * Start time in network milliseconds. 0 means unknown, which keeps the timer from ticking.
     */
    private long visitStartMillis;


    /**
     * Replaced in loadVisitStepUi by the rows of get_visit_steps plus the added event and activity
     * items. Its indexes match the grid positions.
     */
    private List<VisiSteps> visitSteps = new ArrayList<VisiSteps>();
    private LinearLayoutListView stepsListView;
    private VisitStepsAdapter stepsAdapter;
    private ListView mainPointListView;

    /**
     * Selected remark tab: 1 for main points, 2 for the chance point, 3 for the last visit's end
     * remark. refreshRemarkView switches on it.
     */
    private int remarkType = 1;
    /**
     * This field and endRemark show 无 until the import-info request supplies a non-empty value.
     */
    private String chancePoint = "无";
    private String endRemark = "无";
    private CommonAdapter mainPointAdapter;
    /**
     * Replaced as a whole by the import-info response. Each map's title is listed, and tapping a
     * row passes the whole map to the detail screen.
     */
    private List<Map<String,String>> mainPoints = new ArrayList<>();
    private TextView remarkContent;

    /**
     * Read from the intent only in association mode. It is then forwarded to both submit paths.
     */
    private String linkVisitGuid;//协访线
    /**
     * In association mode a missing value becomes an empty string before the local queries, so it
     * binds as a string argument.
     */
    private String associateEmpId;//协访Id

    private View scrollView;
    /**
     * Set when the store event request returns a non-empty array. loadVisitStepUi then puts a
     * store-event item first in the grid.
     */
    private boolean hasStoreEvent;

    //协访信息
    private boolean associationVisit_clearOnBack = true;//协访离开时清理数据
    private boolean associationVisit_canModify = false;//编辑门店信息


    /**
     * These flags are read once from the mobile_store_properties JSON in onCreate. All of them
     * stay false when that JSON is absent.
     */
    private boolean showVisitType;
    private boolean enableCheckDuration;
    private boolean disableVisitRemark;
    private boolean hiddenStoreProperty;
    /**
     * This flag and editBtnEnabled start true, and only applyScriptConfig can turn them off.
     * applyScriptConfig runs inside the detail request, before loadVisitStepUi reads them.
     */
    private boolean webViewEnabled = true;
    private boolean editBtnEnabled = true;
    /**
     * When true, steps never show as executed, the executed-target refusal in checkMustOrdered is
     * skipped, and the setting is copied onto each step at click time.
     */
    private boolean multiVisitStepExec;
    /**
     * Set by applyScriptConfig from visit_top_rightaction. gotoVisitHistory and testMode give the
     * top bar's right button its label and behaviour; other values leave the button inert.
     */
    private String topRightAction;
    /**
     * Chooses the edit form in openEditStoreForm. The value disable hides the edit button.
     */
    private String modifyAction;
    private boolean onlyModifyAddress;
    private boolean showCreateName;
    private boolean useCommonDealer;
    private boolean disableCheckVisitStep;
    private boolean disableEndVisitError;
    /**
     * Layout codes for the status submit screen, read from visit_step_startaction (default 2) and
     * visit_step_endaction (default 3). Zero or negative stored values fall back to those
     * defaults.
     */
    private int startAction;
    private int endAction;

    /**
     * The mobile_store_properties config, read in onCreate and again by applyScriptConfig. It is
     * null when nothing is stored.
     */
    JSONObject propertiesJson;

    private final JSONObject params = new JSONObject();

    /**
     * Each map keys step actions by the action's key, then _, then the step guid, so the same key
     * on two steps gives two entries. loadVisitStepUi rebuilds them. They drive onInit during that
     * rebuild, onClear in back() and onEndVisit when a visit finishes.
     */
    private final HashMap<String,VisitStepAction> initKeyActions = new HashMap<>();
    private final HashMap<String,VisitStepAction> clearKeyActions = new HashMap<>();
    private final HashMap<String,VisitStepAction> endVisitKeyActions = new HashMap<>();

    /**
     * Only asks for confirmation when three things hold: it is an association visit, it is
     * configured to clear on leave, and it is running. Confirming clears the local visit state for
     * this store, visit kind, visit type and associate, then leaves. The other button keeps the
     * page open.
     */
    private void confirmBack(){
        if(associationVisit && associationVisit_clearOnBack){
            if(visitState == 1){
                CommonTools.showDualButtonDialog(this, null, "是否取消协访", "取消协访", "继续协访", false, new Runnable() {
                    @Override
                    public void run() {
                        // As in the adapter, the local is the association flag and the field
                        // carries the visit type.
                        int visitType = associationVisit?1:0;
                        VisitStatusSubmitActivity.clearVisitState(storeGuid, 0, visitType, StoreVisitActivity.this.visitType, StoreVisitActivity.this.associateEmpId);
                        back();
                    }
                }, null);
            }else{
                back();
            }
        }else{
            back();
        }
    }

    /**
     * Sends the system back key through the same confirmation as the top bar's left button.
     */
    @Override
    public void onBackPressed() {
        confirmBack();
    }

    /**
     * Reads the visit context from the intent, resolves the store, starts location updates and
     * reads the property flags. It then calls loadLocalState, initUI and initData in that order. A
     * normal visit with no store, either from the intent or from the local store table, leaves at
     * once with a toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_visit);

        associationVisit = getIntent().getBooleanExtra("EXTRA_ISASSOCIATION",false);
        inStore = getIntent().getIntExtra("in_store", 0);
        storeGuid = getIntent().getStringExtra("EXTRA_STOREID");
        visitType = getIntent().getIntExtra("EXTRA_VISITTYPE", 0);
        storeType = getIntent().getStringExtra("EXTRA_STORE_TYPE");
        tabType = getIntent().getIntExtra("EXTRA_TABTYPE", 1);


        if(associationVisit){
            // In association mode the StoreInfo comes only from the intent. When it is missing,
            // the store detail request fills it in through parseStoreDetail.
            storeInfo = (StoreInfo) getIntent().getSerializableExtra("EXTRA_DATA");
            linkVisitGuid = getIntent().getStringExtra("EXTRA_LINKVISITGUID");
            associateEmpId = getIntent().getStringExtra("EXTRA_ASSOCIATE_LINKEMPID");

            associationVisit_clearOnBack = getIntent().getBooleanExtra("EXTRA_ASSOCIATE_BACKCLEAR",true);
            associationVisit_canModify = getIntent().getBooleanExtra("EXTRA_ASSOCIATE_CANMODIFY",false);
        }else{
            storeInfo = (StoreInfo) getIntent().getSerializableExtra("EXTRA_DATA");
            if (storeInfo == null){
                // A normal visit falls back to the locally stored store with this guid.
                storeInfo = StoreInfo.getStoreWithGuid(storeGuid);
            }
        }


        // Association mode continues even without a StoreInfo, because storeGuid from the intent
        // is enough to fetch the detail.
        if (storeInfo != null || associationVisit){

            if (storeInfo != null){
                storeGuid = storeInfo.getGuid();
            }

            // Keeps currentLocation fresh from the start, so ending a visit can use the cached
            // fix. Starting a visit asks for its own fix.
            LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                @Override
                public void onReceive(LocationInfo locationInfo) {
                    currentLocation = locationInfo;
                }
            });

            propertiesJson = DbEditor.INSTANCE.getJson("mobile_store_properties");
            if(propertiesJson != null){
                showVisitType = propertiesJson.getBooleanValue("showVisitType");
                enableCheckDuration = propertiesJson.getBooleanValue("enable_checkvisit_duration");
                disableVisitRemark = propertiesJson.getBooleanValue("disableVisitRemark");
                hiddenStoreProperty = propertiesJson.getBooleanValue("hiddenStoreProperty");
                multiVisitStepExec = propertiesJson.getBooleanValue("multiVisitStepExec");
                showCreateName = propertiesJson.getBooleanValue("showCreateName");
                useCommonDealer = propertiesJson.getBooleanValue("use_commondealer");
                disableCheckVisitStep = propertiesJson.getBooleanValue("disableCheckVisitStep");
                disableEndVisitError = propertiesJson.getBooleanValue("disableEndVisitError");
            }

            // loadLocalState must run before initUI, because initUI binds the store view with
            // visitState.
            loadLocalState();//加载本地数据
            initUI();
            initData();
        }else{
            CommonTools.showToast(this, "界面处理异常！");
            back();
        }
    }

    /**
     * Reads today's visit_record row for this store, matched on date, association flag, visit type
     * and, in association mode, the associate id. No row means state 0 and no start time. It then
     * loads the limits, the user identity, the start and end action codes and the visit begin
     * guid. The wait dialog it opens stays up until initData completes.
     */
    private void loadLocalState(){
        showWaitDialog("加载界面中...");

        JSONObject js = null;
        // Both queries match visti_date against TimeUtil.getNetDate, so only today's record by
        // that clock counts.
        String dateStr = TimeUtil.getNetDate();
        if (associationVisit){
            // Replaced by an empty string so the query gets a string argument. Later lookups for
            // this page reuse the same value.
            if (associateEmpId == null){
                associateEmpId = "";
            }
            String sql = "select state,visit_timemills from visit_record where store_guid=? and visti_date=? and association=1 and visit_type=? and association_empid=?";
            js = DbQueryHelper.queryJsonObject(sql, new String[]{storeGuid, dateStr, visitType + "", associateEmpId});
        }else{
            String sql = "select state,visit_timemills from visit_record where store_guid=? and visti_date=? and association=0 and visit_type=?";
            js = DbQueryHelper.queryJsonObject(sql, new String[]{storeGuid, dateStr, visitType + ""});
        }

        if (js != null){
            visitState = js.getIntValue("state");
            visitStartMillis = js.getLongValue("visit_timemills");
        }else{
            visitState = 0;
            visitStartMillis = 0;
        }

        DbEditor editor = DbEditor.INSTANCE;

        // positionLimit is the largest distance from the store at which a visit may start, default
        // 2000. The same figure appears in the out-of-range alert.
        positionLimit = editor.getInt("bf_position_limit", 2000);
        listLimit = editor.getInt("bf_list_limit",2000);

        userName = editor.getString("userName", "");
        deptGuid = editor.getString("deptGuid","");
        userGuid = editor.getString("userGuid","");

        // For example, a stored 0 for visit_step_startaction becomes 2. Code 2 makes the start
        // screen show locate and image but no remark.
        startAction = editor.getInt("visit_step_startaction", 2);
        endAction = editor.getInt("visit_step_endaction", 3);

        if (startAction <=0){
            startAction = 2;
        }
        if (endAction <=0){
            endAction = 3;
        }

        loadVisitBeginGuid();
    }

    /**
     * Builds the lower part of the page once all fetches have completed. In order it sets up the
     * optional KPI web view, the edit button, the start and end controls for visitState, and
     * finally the step list. The step list gets its key actions, the added event and activity
     * items and the order-permission filter. Without a StoreInfo it returns early and the grid
     * stays empty.
     */
    private void loadVisitStepUi(){
        if (storeInfo == null){
            return;
        }


        // The KPI page loads only when webview_visit_height is positive and webview_visit_url is
        // set. The page is resolved from bundled resources, with the store guid and code as query
        // parameters.
        if (webViewEnabled){
            int height = DbEditor.INSTANCE.getInt("webview_visit_height", 0);
            if (height > 0 && !TextUtils.isEmpty(DbEditor.INSTANCE.getString("webview_visit_url", ""))){
                String htmlUrl = HtmlResourceHelper.resolveHtmlUrl(this, "visit_kpi/index.html", "?storeGuid=" + storeInfo.getGuid() + "&storeCode=" + storeInfo.getCode());
                storeItemView.loadWebView(htmlUrl, height);
            }
        }

        if (editBtnEnabled){
            // Normal visits always get the edit button. Association visits get it only when
            // EXTRA_ASSOCIATE_CANMODIFY was set.
            if (!associationVisit || (associationVisit_canModify && associationVisit)){
                storeItemView.setEditBtnVisible(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        StoreVisitActivity.this.openEditStoreForm(false);
                    }
                });
            }

        }

        // Unless a visit is running, the executed-step marks for this store and visit kind are
        // cleared. A new visit therefore starts with every step pending; only state 1 keeps the
        // marks.
        if (visitState == 0) {
            int visitType = associationVisit?1:0;
            VisiSteps.clearVisitStepExecInfo(storeGuid, visitType, this.visitType, associateEmpId);
            startVisitButton.setVisibility(View.VISIBLE);
            endVisitLayout.setVisibility(View.GONE);
            setupAssociateVisitToggles();
        } else if (visitState == 1){
            startVisitButton.setVisibility(View.GONE);
            endVisitLayout.setVisibility(View.VISIBLE);
        } else {
            int visitType = associationVisit?1:0;
            VisiSteps.clearVisitStepExecInfo(storeGuid, visitType, this.visitType, associateEmpId);
            startVisitButton.setVisibility(View.VISIBLE);
            endVisitLayout.setVisibility(View.GONE);
            setupAssociateVisitToggles();
        }


        // The maps are emptied before refilling, so a rebuild does not keep actions from an
        // earlier step list.
        initKeyActions.clear();
        clearKeyActions.clear();
        endVisitKeyActions.clear();
        String dataSql = "select * from get_visit_steps order by no";
        // The RowFilter resolves each row's action once, caches it on the step and registers it in
        // every key map for which it declares a key. It returns true for every row, so steps
        // without an action stay in the list.
        visitSteps = DbQueryHelper.queryList(VisiSteps.class, dataSql, null, new RowFilter() {
            @Override
            public boolean parse(Object row) {
                VisiSteps item = (VisiSteps) row;
                VisitStepAction action = VisitStepHelper.resolveAction(item);
                if (action != null){
                    String guid = item.getStep_item_guid();
                    item.setAction(action);

                    String initKey = action.initKey();
                    if(initKey != null){
                        initKeyActions.put(initKey+"_"+guid, action);
                    }

                    String clearKey = action.clearKey();
                    if(clearKey != null){
                        clearKeyActions.put(clearKey+"_"+guid, action);
                    }

                    String endVisitKey = action.endVisitKey();
                    if(endVisitKey != null){
                        endVisitKeyActions.put(endVisitKey+"_"+guid, action);
                    }
                }
                return true;
            }
        });

        // Collections.sort is stable, so steps with the same no keep their query order.
        Collections.sort(visitSteps, new Comparator<VisiSteps>() {
            @Override
            public int compare(VisiSteps o1, VisiSteps o2) {
                return Integer.compare(o1.getNo(),o2.getNo());
            }
        });

        // onInit runs once per registered init entry, so an action used by two steps is
        // initialised twice.
        for(VisitStepAction action: initKeyActions.values()){
            action.onInit(this);
        }


        // The store-event item gets no action guid or step guid of its own. Because it is flagged
        // as a store event, the adapter never draws it as executed.
        if (hasStoreEvent){
            //加入到visitSteps
            VisiSteps item = new VisiSteps();
            item.setStoreEvent(true);
            item.setTitle("门店活动");
            visitSteps.add(0,item);
        }



        // Each store activity row becomes a step appended at the end. Its action guid and step
        // guid are fresh UUIDs generated on every build.
        if (activityList != null && !activityList.isEmpty()){
            for (JSONObject js:activityList){
                VisiSteps item = new VisiSteps();
                item.setStoreActivityExec(true);
                item.setTitle(js.getString("app_name"));
                //动态数据
                item.setActivityGuid(js.getString("guid"));
                item.setActivityName(js.getString("act_title"));
                item.setActivityAppKey(js.getString("app_key"));

                item.setAction_guid(StringUtils.generateUuid());
                item.setStep_item_guid(StringUtils.generateUuid());
                visitSteps.add(item);
            }
        }



        // order_permis (default 10) decides whether the step with the fixed action guid stays. For
        // stores of empty or STORE type it stays with 11 or 10; for other types it stays with 11
        // or 01. For example, 01 removes it for a STORE but keeps it for another type. Only the
        // first matching step is removed.
        if (visitSteps.size() > 0){
            String orderP = DbEditor.INSTANCE.getString("order_permis", "10");
            if (TextUtils.isEmpty(storeType) || "STORE".equals(storeType)) {
                if (!"11".equals(orderP) && !"10".equals(orderP)) {
                    //去掉订货
                    for (int i = 0;i<visitSteps.size();i++){
                        if ("80B07E802141451A8F46738F0893C6FD".equals(visitSteps.get(i).getAction_guid())) {
                            visitSteps.remove(i);
                            break;
                        }
                    }
                }
            } else {
                if (!"11".equals(orderP) && !"01".equals(orderP)) {
                    //去掉订货
                    for (int i = 0;i<visitSteps.size();i++){
                        if ("80B07E802141451A8F46738F0893C6FD".equals(visitSteps.get(i).getAction_guid())) {
                            visitSteps.remove(i);
                            break;
                        }
                    }
                }
            }

            // A new adapter is set on each build, so the grid reflects the rebuilt list.
            stepsAdapter = new VisitStepsAdapter(this, visitSteps);
            stepsListView.setAdapter(stepsAdapter);
        } else{
            ((TextView) findViewById(R.id.visititem_label)).setVisibility(View.GONE);
            // With no steps the label is hidden and the grid is made invisible, not gone, so it
            // still takes its space.
            stepsListView.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Rows from the store activity query. It stays null when that query fails or returns nothing
     * usable.
     */
    private List<JSONObject> activityList;

    /**
     * Runs the remark, store detail, store event and activity fetches together. Each observable
     * completes from its parser's finally callback whatever the outcome, so the page builds once
     * every request has ended. mergeDelayError waits for all sources before reporting an error,
     * and an error closes the page.
     */
    private void initData(){
        Observable<Object> importObs = buildImportInfoObservable();
        Observable<Object> storeObs = buildStoreDetailObservable();
        Observable<Object> eventObs = buildStoreEventObservable();
        Observable<Object> stepObs = buildMainPointObservable();

        List<Observable<Object>> observableList = new ArrayList<>();
        // When remarks are disabled the remark request is skipped, leaving mainPoints empty and
        // the 无 defaults in place.
        if (!disableVisitRemark){
            observableList.add(importObs);
        }
        observableList.add(storeObs);
        observableList.add(eventObs);
        observableList.add(stepObs);


        // The sources never emit items, so only completion and error matter.
        Observable.mergeDelayError(observableList)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonTools.showToast(StoreVisitActivity.this, "界面处理异常！");
                        back();
                    }

                    @Override
                    public void onComplete() {

                        log("mergeDelayError onComplete");
                        // This is the only call to loadVisitStepUi. By now the detail request has
                        // applied the script config and, in association mode, has set storeInfo
                        // and storeType.
                        loadVisitStepUi();

                        // The scroll view is made visible only here, and the wait dialog opened in
                        // loadLocalState is closed.
                        scrollView.setVisibility(View.VISIBLE);
                        closeWaitDialog();

                        if (!disableVisitRemark){
                            refreshRemarkView();
                            int layoutId = R.layout.item_storevisit_mainpoint;
                            // Built after refreshRemarkView, so the list adapter uses the
                            // mainPoints list already replaced by the import-info response.
                            mainPointAdapter = new CommonAdapter<Map<String,String>>(StoreVisitActivity.this,layoutId, mainPoints) {
                                @Override
                                public void convert(ViewHolder viewHolder, Map<String,String> item, int position) {
                                    ((TextView) viewHolder.getView(R.id.panel_content)).setText(item.get("title"));
                                }
                            };
                            mainPointListView.setAdapter(mainPointAdapter);

                            // Each main point opens its detail screen, with the full row map
                            // wrapped in a DataInfo.
                            mainPointListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(StoreVisitActivity.this,StoreVisitMainPointShowActivity.class);
                                    DataInfo dataInfo = new DataInfo();
                                    dataInfo.setMap(mainPoints.get(position));
                                    intent.putExtra("EXTRA_DATA",dataInfo);
                                    startActivity(intent);
                                }
                            });
                        }

                        // Normal visits then check for required store fields. Association visits
                        // skip this check here and after edits.
                        if(!associationVisit){
                            checkRequiredStoreFields();
                        }
                    }
                });
    }

    /**
     * Looks up the views, applies the association wording and the remark-tab setup, and binds the
     * store when it is known. It then installs the top bar, remark tab, start and end handlers. It
     * only wires the page; the parts that depend on data wait for loadVisitStepUi.
     */
    private void initUI(){
        topBar = findViewById(R.id.visit_store_topbar);
        TextView startV = (TextView) findViewById(R.id.visit_startLabel);
        TextView timeLabel = (TextView) findViewById(R.id.visit_timeLabel);
        TextView endBtn = (TextView) findViewById(R.id.visit_endbtn);
        TextView itemLabel = (TextView) findViewById(R.id.visititem_label);
        View remarkLayout = findViewById(R.id.remarkLayout);
        TextView remark1 = (TextView) findViewById(R.id.remark1);
        TextView remark2 = (TextView) findViewById(R.id.remark2);
        TextView remark3 = (TextView) findViewById(R.id.remark3);

        scrollView = findViewById(R.id.panel_scrollview);
        mainPointListView = (ListView) findViewById(R.id.lv);
        remarkContent = (TextView) findViewById(R.id.content_remark);
        storeItemView = (StoreItemView) findViewById(R.id.visit_storeview);

        startVisitButton = findViewById(R.id.visit_startbtn);
        endVisitLayout = findViewById(R.id.visit_endbtn_layout);
        visitTimeView = (TextView) findViewById(R.id.visit_time);
        visitTypeLabelView = findViewById(R.id.visitTypeLabelView);
        normalVisitLayout = findViewById(R.id.noramlVisitLayout);
        normalVisitCheck = findViewById(R.id.noramlVisitCheckView);
        associateVisitLayout = findViewById(R.id.associateVisitLayout);
        associateVisitCheck = findViewById(R.id.associateVisitCheckView);
        associateEmpSelect = (FormSelectView) findViewById(R.id.associateVisitEmpView);
        visitTypeItemView = findViewById(R.id.visitTypeItemView);

        // In association mode the title, start label, duration label, end button and step label
        // switch to association wording.
        if (associationVisit){

            topBar.setTitle("协访门店");
            startV.setText("开始协访");
            timeLabel.setText("协访时长:");
            endBtn.setText("结束协访");
            itemLabel.setText("协访任务");
        }

        associateEmpSelect.showArrowStyle();//箭头样式
        associateEmpSelect.setContent(null);//提示文案

        storeItemView.setPhoneAndDistanceVisible(false);
        storeItemView.setStateViewVisbile(false);
        if(hiddenStoreProperty){
            storeItemView.setTypeViewVisible(false);
        }

        // When remarks are enabled and the ProjectCodeUtil project check matches, the first tab is
        // hidden and the chance-point tab starts selected.
        if(disableVisitRemark){
            remarkLayout.setVisibility(View.GONE);
        }else if (ProjectCodeUtil.isYumOrPassing()) {
            remarkType = 2;
            remark1.setVisibility(View.GONE);
            remark2.setTextColor(getResources().getColor(R.color.text_blue));
        }

        if (storeInfo != null){
            // Bound here only when StoreInfo is known at creation. In association mode
            // parseStoreDetail may bind it later.
            storeItemView.bindWithVisitState(StoreVisitActivity.this, storeInfo, listLimit, visitState);
            if(showCreateName){
                storeItemView.setCreateNameAndLevel(storeInfo);
            }
        }

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                confirmBack();
            }

            @Override
            public void rightBtnClick() {
                // gotoVisitHistory opens the visit history list filtered by store_guid, titled
                // with the store name or an empty string.
                if("gotoVisitHistory".equals(topRightAction)){
                    YbynVisitHistoryQueryCreator creator = new YbynVisitHistoryQueryCreator();

                    HashMap<String,Object> params = new HashMap<>();
                    params.put("store_guid",storeGuid);

                    String storeName = "";
                    if(storeInfo != null){
                        storeName = storeInfo.getName();
                    }
                    YbynVisitHistoryQueryCreator.CustomYbYnVisitHistoryListUI listUI = new YbynVisitHistoryQueryCreator.CustomYbYnVisitHistoryListUI(storeName);
                    // 打开列表页，并将查询条件传入
                    ActionRouter.openQueryListWithParams(StoreVisitActivity.this,null,creator,listUI,params);
                }else if("testMode".equals(topRightAction)){
                    // Test mode toggles inTestMode, which makes onVisitStepResult toast its
                    // progress. Turning it off calls showTotalToast and relabels the button in its
                    // callback.
                    inTestMode = !inTestMode;
                    if(inTestMode){
                        topBar.setRightText("显示调试信息");
                    }else{
                        showTotalToast(new Runnable() {
                            @Override
                            public void run() {
                                topBar.setRightText("开启调试");
                            }
                        });
                    }
                }
            }
        });

        // The three tabs work as one selector. Each sets remarkType, colors itself blue and the
        // others black, then redraws the remark area.
        remark1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkType = 1;
                remark1.setTextColor(getResources().getColor(R.color.text_blue));
                remark2.setTextColor(getResources().getColor(R.color.text_black));
                remark3.setTextColor(getResources().getColor(R.color.text_black));
                refreshRemarkView();
            }
        });

        remark2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkType = 2;
                remark1.setTextColor(getResources().getColor(R.color.text_black));
                remark2.setTextColor(getResources().getColor(R.color.text_blue));
                remark3.setTextColor(getResources().getColor(R.color.text_black));
                refreshRemarkView();
            }
        });

        remark3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkType = 3;
                remark1.setTextColor(getResources().getColor(R.color.text_black));
                remark2.setTextColor(getResources().getColor(R.color.text_black));
                remark3.setTextColor(getResources().getColor(R.color.text_blue));
                refreshRemarkView();
            }
        });

        //点击开始拜访
        startVisitButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //校验协访人员
                if(showVisitType && associateVisitCheck.isChecked() && associateEmpSelect.isValueEmpty()){
                    alertError("请选择协访人！");
                    return;
                }

                // Starting needs a fresh fix, so the wait dialog stays open until the location
                // client reports back.
                StoreVisitActivity.this.showWaitDialog("位置校验中...");

                LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                    @Override
                    public void onReceive(LocationInfo locationInfo) {
                        // The fix can arrive before an association store's detail has loaded. In
                        // that case starting is refused for now.
                        if (storeInfo == null){
                            closeWaitDialog();
                            alertError("门店信息初始化中...");
                            return;
                        }

                        currentLocation = locationInfo;
                        closeWaitDialog();


                        // An empty fix skips the distance check and starts anyway. Otherwise the
                        // distance is truncated to an int and tested against positionLimit; for
                        // example 1999.8 becomes 1999 and is checked against the default 2000.
                        if (locationInfo.isEmptyLocate()) {
                            startVisitAtLocationNow(locationInfo);
                        } else {
                            double distance = GeoUtil.stringDistance(locationInfo.getLat(),locationInfo.getLng(), storeInfo.getLat(), storeInfo.getLon());
                            int locDistance = (int) distance;
                            if (VisitUtils.isWithinPositionLimit(locDistance, positionLimit)) {
                                startVisitAtLocationNow(locationInfo);
                            } else {
                                showAlertDialog(StoreVisitActivity.this, "提示", "请在距离门店" + positionLimit + "米内执行开始拜访操作！", false);
                            }
                        }
                    }
                });
            }
        });

        //点击结束拜访
        endBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The first required step not yet executed blocks ending, unless
                // disableCheckVisitStep is set. In that case the visit may still end, and
                // forceEndVisitError is sent as EXTRA_FORCEENDERROR whenever such a step exists.
                VisiSteps notExec = findRequiredUnfinishedStepNow();
                if(notExec != null && !disableCheckVisitStep){
                    showAlertDialog(StoreVisitActivity.this, "提示", "需要执行" + notExec.getTitle() + "才能结束拜访!", false);
                    return;
                }

                boolean forceEndVisitError = notExec != null;
                // With duration checking on, the store's property guid gives a minimum in minutes.
                // A shorter visit is handled in one of two ways: with disableEndVisitError it is
                // simply refused, otherwise a dialog lets the user end anyway. For example, a 5
                // minute minimum is 300000 ms, so a visit running for 240000 ms stops here.
                if (enableCheckDuration && storeInfo != null){
                    String guid = storeInfo.getProperty_guid();
                    int minDuration = StoreInfo.getMinVisitDuration(guid);
                    if (minDuration > 0){
                        long duration = computeVisitDuration();
                        if (duration < minDuration * 60 * 1000){
                            if(disableEndVisitError){
                                CommonTools.showSimplePromptDialog(StoreVisitActivity.this, null, "拜访在店时间不够" + minDuration + "分钟，请继续拜访", false, null);
                            }else{
                                CommonTools.showDualButtonDialog(StoreVisitActivity.this, null, "拜访在店时间不够" + minDuration + "分钟，是否结束拜访？", "结束拜访", "继续拜访", false, new Runnable() {
                                    @Override
                                    public void run() {
                                        //结束拜访
                                        startVisitStatusSubmit(currentLocation, false, forceEndVisitError, endRequestCode);
                                    }
                                }, null);
                            }

                            return;
                        }

                    }
                }

                //结束拜访
                startVisitStatusSubmit(currentLocation, false,forceEndVisitError, endRequestCode);
            }
        });

        // The steps grid has four columns with white dividers 15 units high.
        stepsListView = (LinearLayoutListView)findViewById(R.id.scroll_view);
        stepsListView.setColunmCount(4);
        stepsListView.setDividerColor(Color.WHITE);
        stepsListView.setDividerHeight(15f);
    }

    /**
     * Returns the first step in grid order whose required value is nonzero and which is not
     * executed for this store, visit kind and associate. Returns null when all such steps are done
     * or when the grid was never built (no adapter).
     */
    private VisiSteps findRequiredUnfinishedStepNow(){
        if (stepsAdapter != null){
            int visitType = associationVisit?1:0;
            for (VisiSteps step:visitSteps){
                if (step.getRequired() != 0){
                    boolean isExec = step.isVisitStepExecuted(storeGuid, visitType, StoreVisitActivity.this.visitType, associateEmpId);
                    if (!isExec){
                        return step;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rebinds the store view with the current storeInfo after an edit, including creator name and
     * level when showCreateName is set.
     */
    private void refreshStoreView(){
        storeItemView.bindStoreInfo(this, this.storeInfo);
        if(showCreateName){
            storeItemView.setCreateNameAndLevel(this.storeInfo);
        }
    }

    /**
     * These getters expose the page's visit context through the VisitStepActivity contract.
     * getAssociation turns the flag into 1 or 0, the form the local visit queries use.
     */
    @Override
    public int getAssociation() {
        return associationVisit?1:0;
    }

    @Override
    public int getInStore() {
        return inStore;
    }

    @Override
    public String getAssociateEmpId() {
        return associateEmpId;
    }

    @Override
    public int getVisitState() {
        return visitState;
    }

    @Override
    public int getVisitType() {
        return visitType;
    }

    /**
     * Lets a step run only if it is the first pending required step before its position, or the
     * step itself when every earlier required step is done. For example, with [A required done, B
     * required pending, C] and index 2, the loop stops at 1 and C is refused with a prompt to run
     * B first. If B were done, the loop ends at 2 and C itself is checked.
     */
    @Override
    public boolean checkMustOrdered(int index, VisiSteps item){
        int visitType = associationVisit?1:0;
        VisiSteps orderStep = null;
        if(stepsAdapter != null){
            if(index != 0){
                int i =0;
                for ( ; i<index;i++){
                    VisiSteps step = visitSteps.get(i);
                    if (step.getRequired() != 0){
                        boolean isExec = step.isVisitStepExecuted(storeGuid, visitType, StoreVisitActivity.this.visitType, associateEmpId);
                        if (!isExec){
                            //未执行
                            break;
                        }
                    }
                }
                // After the loop, i is either the position of the first pending required step
                // before index, or index itself.
                orderStep = stepsAdapter.getItem(i);
            }else{
                orderStep = stepsAdapter.getItem(index);
            }
        }

        // A null orderStep, for example when no adapter exists yet, is reported as a step
        // configuration error.
        if (orderStep == null){
            CommonTools.showSimplePromptDialog(this, "提示", "拜访步骤配置错误！", false, null);
            return false;
        }

        String orderGuid = orderStep.getStep_item_guid();
        String itemGuid = item.getStep_item_guid();

        // Steps compare by step guid. If either guid is null, the order check passes.
        if(orderGuid != null && itemGuid != null && !orderGuid.equals(itemGuid)){
            CommonTools.showSimplePromptDialog(this, "提示", "请先执行" + orderStep.getTitle(), false, null);
            return false;
        }

        // Unless multiple execution is allowed, a target that is already executed is refused as
        // well.
        if (!multiVisitStepExec){
            boolean isExec = orderStep.isVisitStepExecuted(storeGuid, visitType, StoreVisitActivity.this.visitType, associateEmpId);
            if (isExec){
                CommonTools.showSimplePromptDialog(this, "提示", "该动作已完成！", false, null);
                return false;
            }
        }

        return true;
    }

    /**
     * Every way out of the page ends here. The web view is released, each clear-key action gets
     * onClear, and the caller receives RESULT_OK with the original tab type. Then the base class
     * finishes.
     */
    @Override
    public void back() {

        //webview 回收处理
        if (storeItemView != null) {
            storeItemView.destroyWebView();
        }

        for(VisitStepAction action: clearKeyActions.values()){
            action.onClear(this);
        }

        Intent data = new Intent();
        data.putExtra("EXTRA_TABTYPE", tabType);
        setResult(RESULT_OK, data);


        super.back();
    }



    /**
     * Results are first offered to the store view, then handled by request code. The edit form
     * refreshes the store and rechecks required fields. The associate picker flips the visit kind
     * toggle. Any other successful result rereads the visit state and is passed to
     * onVisitStepResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        storeItemView.onActivityResult2(requestCode,resultCode,data);

        if (requestCode == editRequestCode){
            if (resultCode == RESULT_OK){
                // Association mode reloads the detail from the server with forceUpdate, so
                // parseStoreDetail replaces storeInfo. Normal mode rereads the local store table
                // and keeps the old object if the row is missing.
                if (associationVisit){
                    fetchStoreDetail(null,true);
                }else{
                    StoreInfo storeInfo = StoreInfo.getStoreWithGuid(storeGuid);
                    if (storeInfo != null){
                        this.storeInfo = storeInfo;
                    }

                    refreshStoreView();
                }
            }
            // The required-field check runs even when the form was cancelled, so closing the form
            // without filling the fields brings the prompt back.
            if (!associationVisit) {
                checkRequiredStoreFields();
            }
            return;
        } else if(requestCode == associateRequestCode){
            // A successful selection switches the visit kind to association.
            if(associateEmpSelect.handleResult(requestCode,resultCode,data)){
                normalVisitCheck.setChecked(false);
                associateVisitCheck.setChecked(true);
            }
            return;
        }else if (resultCode == RESULT_OK){
            boolean isSteps = false;
            if (data != null) {
                isSteps = data.getBooleanExtra("isSteps", false);
            }

		    //判断拜访状态
            visitState = BaseStoreInfo.getVisitState(storeGuid, associationVisit, visitType, associateEmpId);
            // finish is true only for endRequestCode, so a start result never closes the page
            // here.
            boolean finish = requestCode == endRequestCode;
            onVisitStepResult(isSteps,requestCode,finish);
	    }

    }

    /**
     * store_fields is a ';'-separated list of StoreInfo JSON keys. The store is serialised with
     * fastjson, and the first blank value triggers a prompt to edit now or leave. For example,
     * 'name;address' with an empty address shows the prompt. An empty setting skips the check.
     */
    protected void checkRequiredStoreFields(){
        String fields = DbEditor.INSTANCE.getString("store_fields", "");
        if (!TextUtils.isEmpty(fields)) {

            JSONObject updateObj = JSON.parseObject(JSON.toJSONString(storeInfo));
            boolean isNoValue = false;
            String[] fieldArray = fields.split(";");
            for (String key : fieldArray) {
                String value = updateObj.getString(key);
                if (StringUtils.isBlank(value)) {
                    isNoValue = true;
                    break;
                }
            }

            if (isNoValue) {
                // The prompt is kept in popupDialog so the edit form launcher can dismiss it. The
                // second button leaves the page through back().
                popupDialog = CommonTools.showDualButtonDialogWithOptions(StoreVisitActivity.this, "提示", "该门店有必填属性没有填写，编辑提交后可正常进行拜访。", "编辑", "下次拜访", false, new Runnable() {
                    @Override
                    public void run() {
                        openEditStoreForm(true);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        StoreVisitActivity.this.back();
                    }
                }, false, false);
            }
        }
    }

    /**
     * Part of PopupFrame: the popup shows only when the store's prop_str_4 is non-empty, and it is
     * false while no store is loaded.
     */
    @Override
    public boolean checkShowPopup() {
        if (storeInfo == null){
            return false;
        }

        String content = storeInfo.getProp_str_4();
        return !TextUtils.isEmpty(content);
    }

    /**
     * Returns null without a store. Otherwise it returns a JSON object whose single key, content,
     * holds prop_str_4.
     */
    @Override
    public JSONObject getParam() {
        if (storeInfo == null){
            return null;
        }
        String content = storeInfo.getProp_str_4();
        JSONObject js = new JSONObject();
        js.put("content", content);
        return js;
    }

    /**
     * Restarts the ticking timer only for a running visit. onPause removes pending ticks, so
     * nothing updates while the page is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (visitState == 1) {
            timerHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        timerHandler.removeMessages(0);
    }

    /**
     * Applies configuration after each store detail response. It reads the top-right action,
     * modify action, address-only editing and popup choice from the properties JSON. It then
     * optionally evaluates two Lua scripts against the detail to hide the KPI web view or disable
     * editing. The settings handled per call are reset first, so a later detail fetch does not
     * keep stale values.
     */
    private void applyScriptConfig(String json){
        // The script stored under webview_visit_script_ishidden decides the web view.
        // script_canModify in the properties decides editing.
        String visitScript = DbEditor.INSTANCE.getString("webview_visit_script_ishidden","");

        String script_canModify = null;
        topRightAction = null;
        modifyAction = null;
        onlyModifyAddress = false;
        String popupName = null;

        if(propertiesJson != null){
            topRightAction = propertiesJson.getString("visit_top_rightaction");
            modifyAction = propertiesJson.getString("modify_action");
            onlyModifyAddress = propertiesJson.getBooleanValue("onlyModifyAddress");
            script_canModify = propertiesJson.getString("script_canModify");

            popupName = propertiesJson.getString("popupwindow_storevisit");
        }

        if ("gotoVisitHistory".equals(topRightAction)){
            topBar.setRightText("历史记录");
        }else if("testMode".equals(topRightAction)){
            topBar.setRightText("开启调试");
        }

        if ("disable".equals(modifyAction)){
            editBtnEnabled = false;
        }

        // The configured popup is shown on each detail response handled here.
        if ("ybyn_popup_storeinfo_record".equals(popupName)){
            PopupWindowMgr.show(this, new YbynStoreInfoRecordPopupViewCreator());
        }

        // Without either script the Lua state is never created.
        if (TextUtils.isEmpty(visitScript) && TextUtils.isEmpty(script_canModify)){
            return;
        }
        // 门店详情字段作为Lua全局变量，由脚本决定是否隐藏网页及能否编辑
        LuaState L = null;
        try {
            // Keys go in under their own names, except two fixed keys. Those are exposed as
            // cooperationTypeStr and canModifyStr, and their presence enables the matching script.
            // Values are cast to String, and any exception in this block is printed and leaves the
            // flags as they were.
            HashMap<String, Object> attributes = (HashMap<String, Object>) JsonUtils.parseJsonMap(json);
            L = LuaStateFactory.newLuaState();
            L.openLibs();

            boolean enableWebViewScript = false;
            boolean enableModifyScript = false;
            for (String key : attributes.keySet()) {
                if ("ADC6D6DE17B84B08BF0DD1F84F314689".equals(key)) {
                    String value = (String) attributes.get(key);
                    L.pushString(value);
                    L.setGlobal("cooperationTypeStr");
                    enableWebViewScript = true;
                } else if ("FA58C221450F4C8BA6A56C5F3BFAEA69".equals(key)) {
                    //是否可编辑
                    L.pushString((String) attributes.get(key));
                    L.setGlobal("canModifyStr");
                    enableModifyScript = true;
                } else {
                    L.pushString((String) attributes.get(key));
                    L.setGlobal(key);
                }
            }

            // The web view script runs only when the detail carried its key. The chunk's return
            // value, left on the stack by LdoString, is stored as global result and read back.
            // Only the exact string true disables the KPI web view.
            if(enableWebViewScript && !TextUtils.isEmpty(visitScript)){
                L.LdoString(visitScript);
                L.setField(LuaState.LUA_GLOBALSINDEX, "result");
                LuaObject obj = L.getLuaObject("result");
                if(obj != null){
                    String value = obj.toString();
                    if("true".equals(value)){
                        webViewEnabled = false;
                    }
                }
            }

            // The edit script is skipped when config already disables editing. Only the exact
            // string false hides the edit button.
            if(!"disable".equals(modifyAction) && enableModifyScript && !TextUtils.isEmpty(script_canModify)){
                L.LdoString(script_canModify);
                L.setField(LuaState.LUA_GLOBALSINDEX, "result");
                LuaObject obj = L.getLuaObject("result");
                if(obj != null){
                    String value = obj.toString();
                    if("false".equals(value)){
                        editBtnEnabled = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The Lua state is closed in every case, including after an exception.
            if (L != null) {
                L.close();
            }
        }
    }


    /**
     * Applies a result from the submit or step screens. With isSteps, the request code is an index
     * into visitSteps: that step is marked complete and the adapter is set again to redraw icons,
     * or the page closes when finish is set. Otherwise visitState decides whether the
     * running-visit controls and timer show, and finishing runs every end-visit action before
     * leaving.
     */
    public void onVisitStepResult(boolean isSteps, int requestCode, boolean finish) {

        storeItemView.setVisitState(visitState);

        if(isSteps){
            // An index at or beyond the list size marks nothing. In test mode the index and the
            // size are toasted.
            if(visitSteps != null && requestCode < visitSteps.size()){
                VisiSteps step = visitSteps.get(requestCode);
                if(step != null){
                    if(inTestMode){
                        toast("before completeVisitStep");
                    }
                    int visitType = associationVisit?1:0;
                    step.completeVisitStep(storeGuid, visitType, StoreVisitActivity.this.visitType, associateEmpId);
                    if(inTestMode){
                        toast("after completeVisitStep");
                    }
                }else{
                    if(inTestMode){
                        toast("steps == null");
                    }
                }
            } else{
                if(inTestMode){
                    if(visitSteps == null){
                        toast("dataList == null");
                    }else{
                        toast("position:" + requestCode + "\nsize:" + visitSteps.size());
                    }
                }
            }
            if(!finish){
                if (stepsAdapter != null){
                    // Setting the same adapter again makes the grid rebind every step with its new
                    // executed state.
                    stepsListView.setAdapter(stepsAdapter);
                }else if(inTestMode){
                    toast("adapter == null");
                }
            }else{
                back();
            }
        } else{
            if (visitState == 1) {
                // A newly started visit counts from the current network time. The begin guid
                // written by the submit is reloaded so that step actions receive it.
                visitStartMillis = TimeUtil.getNetTimeMillis();
                timerHandler.sendEmptyMessageDelayed(0, 1000);
                loadVisitBeginGuid();//拜访tag
                startVisitButton.setVisibility(View.GONE);
                endVisitLayout.setVisibility(View.VISIBLE);
                // Once a visit is running, the visit kind toggles are hidden along with the start
                // button.
                visitTypeLabelView.setVisibility(View.GONE);
                normalVisitLayout.setVisibility(View.GONE);
                associateVisitLayout.setVisibility(View.GONE);
                visitTypeItemView.setVisibility(View.GONE);
            } else{
                timerHandler.removeMessages(0);
                startVisitButton.setVisibility(View.VISIBLE);
                endVisitLayout.setVisibility(View.GONE);
            }

            if(finish){
                for(VisitStepAction action: endVisitKeyActions.values()){
                    action.onEndVisit(this);
                }
                back();
            }
        }
    }

    /**
     * Starts the visit after the location check. startAction 5 submits directly, without the
     * status screen. It passes the chosen associate only when the association toggle is checked,
     * and on success sets visitState to 1 and switches the UI. Every other start action opens the
     * status screen.
     */
    private void startVisitAtLocationNow(LocationInfo locationInfo) {
        if (storeInfo == null){
            return;
        }

        if(startAction == 5){
            String associateEmp = null;
            if(associateVisitCheck.isChecked()){
                associateEmp = associateEmpSelect.getValue();
            }

            VisitStatusSubmitActivity.submitBeginVisitNoExtra(StoreVisitActivity.this, visitType, userGuid, userName, deptGuid, storeGuid, locationInfo, storeInfo,false,false,false, null, null,
                    associationVisit, linkVisitGuid,associateEmp,associateEmpId, new Runnable() {
                        @Override
                        public void run() {
                            StoreVisitActivity.this.visitState = 1;
                            onVisitStepResult(false, 0, false);
                        }
                    });
        }else{
            startVisitStatusSubmit(locationInfo, true, false, startRequestCode);
        }
    }

    /**
     * Opens VisitStatusSubmitActivity for a start or an end, with the store, location and visit
     * context. The sections it shows come from startAction or endAction. For example, endAction 3
     * (the default) shows locate, image and remark; endAction 5 shows none; unknown codes show
     * only locate.
     */
    private void startVisitStatusSubmit(LocationInfo locationInfo, boolean isStartVisit, boolean forceEndVisitError, int requestCode){
        if (storeInfo == null){
            return;
        }


        Intent intent = new Intent(this, VisitStatusSubmitActivity.class);
        intent.putExtra("EXTRA_ISSTARTVISIT", isStartVisit);
        intent.putExtra("store_id", storeGuid);
        intent.putExtra("store_name", storeInfo.getName());
        intent.putExtra("visit_type", visitType);
        intent.putExtra("EXTRA_LOCATIONINFO", locationInfo);
        intent.putExtra("EXTRA_FORCEENDERROR", forceEndVisitError);
        intent.putExtra("EXTRA_ISASSOCIATION", associationVisit);
        intent.putExtra("EXTRA_DATA", storeInfo);

        if (associationVisit){
            intent.putExtra("EXTRA_LINKVISITGUID", linkVisitGuid);
            intent.putExtra("EXTRA_ASSOCIATE_LINKEMPID", associateEmpId);
        }

        // The associate picked on this page is sent whenever its toggle is checked, for both start
        // and end.
        if(associateVisitCheck.isChecked()){
            intent.putExtra("EXTRA_ASSOCIATEEMP", associateEmpSelect.getValue());
        }

        // Start code 5 never reaches this branch, because startVisitAtLocationNow submits it
        // directly. Codes 4 and above, other than 6, fall into the last case here.
        if(isStartVisit){
            if(startAction == 1){
                intent.putExtra("EXTRA_SHOWLOCATE", false);
                intent.putExtra("EXTRA_SHOWIMAGE", true);
                intent.putExtra("EXTRA_SHOWREMARK", false);
            }else if(startAction == 2){
                intent.putExtra("EXTRA_SHOWLOCATE", true);
                intent.putExtra("EXTRA_SHOWIMAGE", true);
                intent.putExtra("EXTRA_SHOWREMARK", false);
            }else if(startAction == 3){
                intent.putExtra("EXTRA_SHOWLOCATE", true);
                intent.putExtra("EXTRA_SHOWIMAGE", true);
                intent.putExtra("EXTRA_SHOWREMARK", true);
            }else if(startAction == 6){
                intent.putExtra("EXTRA_SHOWLOCATE", true);
                intent.putExtra("EXTRA_SHOWIMAGE", false);
                intent.putExtra("EXTRA_SHOWREMARK", true);
            }else{
                intent.putExtra("EXTRA_SHOWLOCATE", true);
                intent.putExtra("EXTRA_SHOWIMAGE", false);
                intent.putExtra("EXTRA_SHOWREMARK", false);
            }
        }else{
            if(endAction == 1){
                intent.putExtra("EXTRA_SHOWLOCATE", false);
                intent.putExtra("EXTRA_SHOWIMAGE", true);
                intent.putExtra("EXTRA_SHOWREMARK", false);
            }else if(endAction == 2) {
                intent.putExtra("EXTRA_SHOWLOCATE", true);
                intent.putExtra("EXTRA_SHOWIMAGE", true);
                intent.putExtra("EXTRA_SHOWREMARK", false);
            }else if(endAction == 3) {
                intent.putExtra("EXTRA_SHOWLOCATE", true);
                intent.putExtra("EXTRA_SHOWIMAGE", true);
                intent.putExtra("EXTRA_SHOWREMARK", true);
            }else if(endAction == 5) {
                intent.putExtra("EXTRA_SHOWLOCATE", false);
                intent.putExtra("EXTRA_SHOWIMAGE", false);
                intent.putExtra("EXTRA_SHOWREMARK", false);
            }else if(endAction == 6){
                intent.putExtra("EXTRA_SHOWLOCATE", true);
                intent.putExtra("EXTRA_SHOWIMAGE", false);
                intent.putExtra("EXTRA_SHOWREMARK", true);
            }else{
                intent.putExtra("EXTRA_SHOWLOCATE", true);
                intent.putExtra("EXTRA_SHOWIMAGE", false);
                intent.putExtra("EXTRA_SHOWREMARK", false);
            }
        }

        startActivityForResult(intent, requestCode);
    }

    /**
     * Elapsed network milliseconds since visitStartMillis, clamped at zero when the stored start
     * lies after the current network time. For example, a start of 1000 and a current time of
     * 61000 give 60000.
     */
    private long computeVisitDuration() {
        long duration = TimeUtil.getNetTimeMillis() - visitStartMillis;
        if (duration < 0) {
            duration = 0;
        }
        return duration;
    }


    /**
     * Drives the visit clock. Each message 0 redraws the elapsed time and schedules the next tick
     * one second later, so the chain runs until removeMessages(0). Created in a field initializer,
     * the handler uses the looper of the thread that constructs the activity.
     */
    private final Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Ticks only while a start time is known; without one the duration would count from
            // the epoch.
            if (msg.what == 0 && visitStartMillis > 0) {
                // The text from DateUtil.formatDuration is shown with an s appended.
                String time = DateUtil.formatDuration(computeVisitDuration());
                visitTimeView.setText(time + "s");
                timerHandler.sendEmptyMessageDelayed(0, 1000);
                return true;
            }
            return false;
        }
    });


    /**
     * Fetches get_store_import_info for the store without alerts, keeping the wait dialog open. It
     * fills mainPoints, chancePoint and endRemark. Only the first row of the chance-point and
     * history-remark arrays is used, and blank values fall back to 无. Completion comes from the
     * finally callback, so a failed request still lets the page build.
     */
    Observable<Object> buildImportInfoObservable(){
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {

                JSONObject param = new JSONObject();
                param.put("store_guid", storeGuid);

                NetResultParser parser = new NetResultParser(StoreVisitActivity.this);
                parser.setShowAlert(false);
                parser.setKeepWaitDialog(true);
                parser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String result) {
                        try{
                            JSONObject resultObj = JSON.parseObject(result);
                            String importPointJson = resultObj.getString("q_import_info");
                            if(importPointJson != null){
                                mainPoints = JsonUtils.parseJsonMapList(importPointJson);
                            }

                            JSONArray chancePointArray = resultObj.getJSONArray("q_chance_point");
                            if(chancePointArray != null && !chancePointArray.isEmpty()){
                                JSONObject js = chancePointArray.getJSONObject(0);
                                if (js != null){
                                    chancePoint = js.getString("chance_point");
                                    if (TextUtils.isEmpty(chancePoint)){
                                        chancePoint = "无";
                                    }
                                }
                            }

                            JSONArray endRemarkArray = resultObj.getJSONArray("q_history_visit_remark");
                            if(endRemarkArray != null && !endRemarkArray.isEmpty()){
                                JSONObject js = endRemarkArray.getJSONObject(0);
                                if (js != null){
                                    endRemark = js.getString("end_remark");
                                    if (TextUtils.isEmpty(endRemark)){
                                        endRemark = "无";
                                    }
                                }
                            }
                        }catch(Exception e){
                            // A malformed response is only printed. Fields parsed before the
                            // failure keep their new values.
                            e.printStackTrace();
                        }
                    }
                });

                parser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        emitter.onComplete();
                    }
                });

                // Started on a new thread, unlike the other three sources, which subscribe on the
                // main thread.
                NetWorkMgr.INSTANCE.execGet(null, "get_store_import_info", param, parser, null);
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Subscribes on the main thread and passes the emitter to fetchStoreDetail, so the merge in
     * initData waits for the detail response.
     */
    Observable<Object> buildStoreDetailObservable(){
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                fetchStoreDetail(emitter, false);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Queries query_store_detail for storeGuid. On success it always reapplies the script config.
     * In association mode it also parses the detail into storeInfo when none exists yet or when
     * forceUpdate is set. The refresh after an edit passes a null emitter, so it completes
     * nothing.
     */
    private void fetchStoreDetail(final ObservableEmitter emitter, final boolean forceUpdate){
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                applyScriptConfig(result);
                if (associationVisit && (storeInfo == null || forceUpdate)){
                    parseStoreDetail(result);
                }


            }
        });
        if(emitter != null){
            parser.setFinallyCallback(new Runnable() {
                @Override
                public void run() {
                    emitter.onComplete();
                }
            });
        }

        JSONObject param = new JSONObject();
        param.put("guid", storeGuid);

        NetWorkMgr.INSTANCE.execGet(null,"query_store_detail", param, parser, null);
    }

    /**
     * Replaces storeInfo and storeType from the detail JSON and rebinds the store view. The
     * order-permission rule in loadVisitStepUi then sees the fetched client category.
     */
    private void parseStoreDetail(String json){
        storeInfo = JsonUtils.parseJsonObjectAs(json, StoreInfo.class);
        storeType = storeInfo.getClient_category();
        storeItemView.bindWithVisitState(this, storeInfo, listLimit, visitState);
        if(showCreateName){
            storeItemView.setCreateNameAndLevel(storeInfo);
        }
    }

    /**
     * Looks up the guid of today's visit_begin_info row for this store, association flag, visit
     * type and associate. A missing row leaves visitBeginGuid unchanged instead of clearing it.
     */
    private void loadVisitBeginGuid(){
        String dateStr = TimeUtil.getNetDate();
        Map<String,String> data = null;
        if(associationVisit){
            if (associateEmpId == null){
                // Same empty-string default as in loadLocalState.
                associateEmpId = "";
            }
            String sql = "select guid from visit_begin_info where sguid=? and visti_date=? and association=1 and association_empid=? and visit_type=?";
            data = DbQueryHelper.queryMap(sql, new String[]{storeGuid, dateStr,associateEmpId,visitType+""});
        }else{
            String sql = "select guid from visit_begin_info where sguid=? and visti_date=? and association=0 and visit_type=?";
            data = DbQueryHelper.queryMap(sql, new String[]{storeGuid, dateStr,visitType+""});
        }
        if (data != null){
            visitBeginGuid = data.get("guid");
        }
    }

    /**
     * Runs the store activity query for the store and today's date and stores the rows in
     * activityList. loadVisitStepUi turns those rows into extra steps. Alerts are off, and
     * completion comes from the finally callback.
     */
    private Observable<Object> buildMainPointObservable(){
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<Object> emitter) throws Exception {
                MivaTraResultParser parser = new MivaTraResultParser(StoreVisitActivity.this);
                parser.setShowAlert(false);//不显示失败框
                parser.setKeepWaitDialog(true);
                parser.setQuerySuccListener(new QueryResultCallback() {
                    @Override
                    public void doWhenSucc(QueryResultInfo result) {
                        activityList = result.fetchJsonListResult();
                    }
                });
                parser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        emitter.onComplete();
                    }
                });

                QueryInfo queryInfo = new QueryInfo.Builder("80337723A8C9D3C0E050840A06392EB9")
                        .addParameter("store_guid",storeGuid)
                        .addParameter("curr_date", DateUtil.getCurrentDate())
                        .build();

                QueryExecutor.execute(queryInfo, parser);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the store's events through StoreEventListActivity.loadStoreActivities and sets
     * hasStoreEvent when the response array is non-empty. Completion again comes from the finally
     * callback.
     */
    private Observable<Object> buildStoreEventObservable(){
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<Object> emitter) throws Exception {
                NetResultParser parser = new NetResultParser(StoreVisitActivity.this);
                parser.setShowAlert(false);
                parser.setKeepWaitDialog(true);
                parser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String result) {
                        JSONArray array = JSON.parseArray(result);
                        if (!array.isEmpty()){
                            hasStoreEvent = true;
                        }
                    }
                });
                parser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        emitter.onComplete();
                    }
                });

                StoreEventListActivity.loadStoreActivities(StoreVisitActivity.this, storeGuid,parser,false);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shown only for normal visits when showVisitType is on. The normal and association layouts
     * act as a radio pair: tapping the unchecked one checks it and unchecks the other, and tapping
     * the checked one does nothing.
     */
    private void setupAssociateVisitToggles(){
        if (showVisitType && !associationVisit){
            visitTypeLabelView.setVisibility(View.VISIBLE);
            normalVisitLayout.setVisibility(View.VISIBLE);
            associateVisitLayout.setVisibility(View.VISIBLE);
            visitTypeItemView.setVisibility(View.VISIBLE);

            normalVisitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = normalVisitCheck.isChecked();
                    if(!checked){
                        normalVisitCheck.setChecked(!checked);
                        associateVisitCheck.setChecked(false);
                    }
                }
            });
            associateVisitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = associateVisitCheck.isChecked();
                    if(!checked){
                        associateVisitCheck.setChecked(!checked);
                        normalVisitCheck.setChecked(false);
                    }
                }
            });
            // The picker uses a fixed cloud model and is keyed on guid. Its result returns through
            // associateRequestCode, and the value is read with getValue when the visit starts or
            // ends.
            associateEmpSelect.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    SelectViewRowInfo rowInfo = new SelectViewRowInfo();
                    rowInfo.setCloudModel("704CC39A43A85660E050840A0639057D");
                    rowInfo.setIdKey("guid");
                    rowInfo.setTitle("协访人选择");
                    associateEmpSelect.startSelectActivity(StoreVisitActivity.this,rowInfo,associateRequestCode);
                }
            });
        }
    }



    /**
     * Shows the content of the selected tab. Tab 1 shows the main point list, or 无 when the list
     * is empty. Tab 2 shows the chance point, and any other value shows the last end remark.
     */
    private void refreshRemarkView(){
        if (remarkType == 1){
            if (mainPoints == null || mainPoints.isEmpty()){
                mainPointListView.setVisibility(View.GONE);
                remarkContent.setVisibility(View.VISIBLE);
                remarkContent.setText("无");
            }else{
                mainPointListView.setVisibility(View.VISIBLE);
                remarkContent.setVisibility(View.GONE);
            }
        }else if(remarkType == 2){
            mainPointListView.setVisibility(View.GONE);
            remarkContent.setVisibility(View.VISIBLE);
            remarkContent.setText(chancePoint);
        }else{
            mainPointListView.setVisibility(View.GONE);
            remarkContent.setVisibility(View.VISIBLE);
            remarkContent.setText(endRemark);
        }
    }

    /**
     * Closing the popup needs no action on this page.
     */
    @Override
    public void onPopupWindowClose() {

    }

    /**
     * Supplies this page as the popup's host activity.
     */
    @Override
    public BaseActivity fetchActivity() {
        return this;
    }


    /**
     * Fetches the current store detail and opens the edit form chosen by modifyAction, with the
     * detail map as the form's initial data. The result returns under editRequestCode. An empty
     * modifyAction uses the store-code form. A non-empty auto_code flips the boolean passed to the
     * creators that take one. An unrecognised value, including disable, opens no form.
     */
    private void openEditStoreForm(final boolean cancelPopupDialog){
        showWaitDialog("加载数据中...");

        NetResultParser parser = new NetResultParser(StoreVisitActivity.this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {

                Map<String, Object> data = JsonUtils.parseJsonMap(result);
                ICreateForm formCreator = null;

                // Only whether auto_code is empty matters here.
                String guid = DbEditor.INSTANCE.getString("auto_code", "");

                if (TextUtils.isEmpty(modifyAction)){
                    if (TextUtils.isEmpty(guid)) {
                        formCreator = new EditStoreFormCreator2_storecode(false, onlyModifyAddress);
                    } else {
                        formCreator = new EditStoreFormCreator2_storecode(true, onlyModifyAddress);
                    }
                }else if (modifyAction.equals("common_modifystore")){
                    //通用门店信息修改
                    if (TextUtils.isEmpty(guid)) {
                        formCreator = new CommonEditStoreFormCreator(false, onlyModifyAddress);
                    } else {
                        formCreator = new CommonEditStoreFormCreator(true, onlyModifyAddress);
                    }
                }else if(modifyAction.equals("ybyn_modifystore")){
                    if (TextUtils.isEmpty(guid)) {
                        formCreator = new YBYNEditStoreFormCreator(false);
                    } else {
                        formCreator = new YBYNEditStoreFormCreator(true);
                    }
                }else if(modifyAction.equals("ygf_modifystore")){
                    //自定义的门店信息修改
                    formCreator = new YgfEditStoreFormCreator();
                }else if(modifyAction.equals("hgjt_modifystore")){
                    //自定义的门店信息修改
                    formCreator = new HgjtEditStoreFormCreator();
                    //部门特殊情况
                    String deptName = DepartmentInfo.fetchDeptName((String)data.get("dept_guid"));
                    // Some project forms need the department name. It is looked up from dept_guid
                    // and added to the data before the form opens.
                    data.put("dept_name",deptName);
                }else if(modifyAction.equals("mzjy_modifystore")){
                    //自定义的门店信息修改
                    formCreator = new MzjyEditStoreFormCreator();

                    //部门特殊情况
                    String deptName = DepartmentInfo.fetchDeptName((String)data.get("dept_guid"));
                    data.put("dept_name",deptName);

                    // With the common dealer option on, distributor_name is added only when the
                    // distributor guid resolves locally.
                    if (useCommonDealer){
                        DistributorInfo distributorInfo = DistributorInfo.getDistributorWithGuid((String)data.get("distributor_guid"));
                        if(distributorInfo != null){
                            data.put("distributor_name",distributorInfo.getName());
                        }
                    }
                }else if(modifyAction.equals("yefeng_modifystore")){
                    //自定义的门店信息修改
                    formCreator = new YefengEditStoreFormCreator();

                    //部门特殊情况
                    String deptName = DepartmentInfo.fetchDeptName((String)data.get("dept_guid"));
                    data.put("dept_name",deptName);
                }else if(modifyAction.equals("btq_modifystore")){
                    //自定义的门店信息修改
                    formCreator = new BtqEditStoreFormCreator();
                }else{
                    return;
                }

                FormActivity.startFormForResult(StoreVisitActivity.this, formCreator, (HashMap) data, editRequestCode);


                // Only the required-fields prompt path asks to dismiss the popup, and only after
                // the form has been launched.
                if(cancelPopupDialog && popupDialog != null){
                    popupDialog.dismiss();
                }
            }
        });

        JSONObject param = new JSONObject();
        param.put("guid", storeGuid);

        // Same endpoint as fetchStoreDetail, but here the response only feeds the form and leaves
        // storeInfo untouched.
        NetWorkMgr.INSTANCE.execGet(null, "query_store_detail", param, parser, null);
    }
}
