/*
 * Runs an on-site visit to one store. It loads the store and today's visit record, lets the user
 * start the visit only after a location check and a photo screen, then opens the configured visit
 * steps and reports the end of the visit to the server. onCreate reads the store and limits,
 * initViews builds the buttons and step grid from the local visit_record and get_visit_steps
 * tables, and loadLastVisitLabels fills the label page from the last visit. The shared field state
 * (0 not started, 1 in progress, 2 ended) drives the buttons, the step adapter and the timer.
 * onActivityResult moves state forward from the stored visit state when the photo and step screens
 * return.
 */
package com.lorsavio.brivolio.activity2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.VisiPicPhotoActivity;
import com.lorsavio.brivolio.formcreator.EditTerminalcollectionCreator;
import com.lorsavio.brivolio.fragment.LabelFragment;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.brivolio.utils.VisitUtils;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.view.StoreItemView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.NumberUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;
import adapter.FragmentPagerAdapter;
import callback.SuccessCallback;

public class TermainVisitActivity extends BaseActivity {
    /**
     * Created only when get_visit_steps returns at least one row; while null, findNextRequiredStep
     * finds nothing and checkStepCanStart reports a configuration error.
     */
    public VisitStepsAdapter adapter;
    /**
     * The single LabelFragment page of planPager; loadLastVisitLabels casts it back to
     * LabelFragment to pass the labels.
     */
    public Fragment fragment;
    /**
     * Read from the bf_list_limit setting (default 2000) and only passed on to the store view
     * binding.
     */
    public int listLimit;
    /**
     * Latest known fix, replaced by each non-empty fix from the start check and used for the
     * end-of-visit distance and address fields.
     */
    public LocationInfo lastLocation;
    public TextView m_EndBtn;
    public TextView m_TimeView;
    public LinearLayout m_endBtnLayout;
    public LinearLayout m_startBtn;
    public String storeId;
    public String storeType;
    public String userGuid;
    public LinearLayoutListView scrollView = null;
    public int visitType = 0;
    public StoreInfo store = null;
    /**
     * Visit state of this store: 0 not started, 1 in progress, 2 ended. It is taken from today's
     * visit_record, re-read from BaseStoreInfo when screens return, and set to 2 once the end
     * report succeeds.
     */
    public int state = 0;
    /**
     * Request code of the visit start photo screen; step forms use their list position as request
     * code instead.
     */
    public final int REQ_PHOTO = 100;
    public final int REQ_EDIT = 102;
    public boolean visitStarted = false;
    /**
     * Metres between the fresh fix and the store, set by the start button's location check.
     */
    public int distance = 0;
    public ViewPager planPager = null;
    public StoreItemView storeView = null;
    /**
     * Steps in the order of their no column; indexes here match adapter positions and the request
     * codes of step forms.
     */
    public List<VisiSteps> stepList = new ArrayList();
    /**
     * Maximum start distance in metres, from bf_position_limit with default 2000.
     */
    public int positionLimit;
    /**
     * Wall-clock start of the visit in milliseconds; 0 means unknown and stops the timer loop.
     */
    public long visitStartMillis = 0;
    // Refreshes the elapsed visit time once per second
    public Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The loop continues only while messages of what 0 arrive and a start time is known.
            // Each such message reschedules another what-0 message one second later.
            if (message.what == 0 && TermainVisitActivity.this.visitStartMillis > 0) {
                long currentTimeMillis = System.currentTimeMillis() - TermainVisitActivity.this.visitStartMillis;
                // Clamped so a start time ahead of the device clock shows zero instead of a
                // negative duration.
                long elapsed = currentTimeMillis >= 0 ? currentTimeMillis : 0;
                TermainVisitActivity.this.m_TimeView.setText(DateUtil.formatDuration(elapsed) + "s");
                TermainVisitActivity.this.timerHandler.sendEmptyMessageDelayed(0, 1000L);
                return true;
            }
            return false;
        }
    });

    /**
     * Opens the visit photo screen under REQ_PHOTO; its result in onActivityResult shows the end
     * button and starts the timer when the stored state has become 1.
     */
    private void startVisitPhotoActivity() {
        Intent intent = new Intent(this, VisiPicPhotoActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("visit_type", this.visitType);
        intent.putExtra("EXTRA_STORETYPE", this.storeType);
        intent.putExtra("title", "拜访中");
        intent.putExtra("store_id", this.storeId);
        startActivityForResult(intent, REQ_PHOTO);
    }

    /**
     * Used by the top bar, by the failed store load in onCreate and by the successful end report,
     * so each of these hands the latest store and state to the caller.
     */
    @Override
    public void back() {
        Intent intent = new Intent();
        // The result is always RESULT_OK and carries the store and the current visit state,
        // even when the user simply leaves.
        intent.putExtra("EXTRA_CURRDATA", this.store);
        intent.putExtra("EXTRA_CURRTYPE", this.state);
        setResult(RESULT_OK, intent);
        super.back();
    }

    /**
     * Must run after onCreate has set store, storeId, positionLimit and listLimit, because the
     * visit record lookup, the store binding and the distance check read them.
     */
    private void initViews() {
        TopBar topBar = (TopBar) findViewById(R.id.visit_store_topbar);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                TermainVisitActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        this.planPager = (ViewPager) findViewById(R.id.visit_plan_pager);
        ArrayList arrayList = new ArrayList();
        Fragment labelFragment = new LabelFragment();
        this.fragment = labelFragment;
        arrayList.add(labelFragment);
        this.planPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), arrayList));
        this.m_startBtn = (LinearLayout) findViewById(R.id.visit_startbtn);
        this.m_endBtnLayout = (LinearLayout) findViewById(R.id.visit_endbtn_layout);
        this.storeView = (StoreItemView) findViewById(R.id.visit_storeview);
        this.m_EndBtn = (TextView) findViewById(R.id.visit_endbtn);
        this.m_TimeView = (TextView) findViewById(R.id.visit_time);
        String localDate = TimeUtil.getLocalDate();
        // Only today's record counts, matched by store guid and local date; a missing record or
        // unparsable columns leave state and start time at 0.
        Map visitRecord = DbQueryHelper.queryMap("select state,visit_timemills from visit_record where store_guid=? and visti_date=?", new String[]{this.store.getGuid(), localDate});
        if (visitRecord != null) {
            String stateValue = (String) visitRecord.get("state");
            String timeValue = (String) visitRecord.get("visit_timemills");
            this.state = NumberUtils.toIntOrZero(stateValue);
            this.visitStartMillis = NumberUtils.toLongOrZero(timeValue);
        } else {
            this.state = 0;
            this.visitStartMillis = 0L;
        }
        // Seeded with the last cached fix so the end report still has a location if the start
        // check does not run in this session.
        this.lastLocation = LocateManager.INSTANCE.getLastLocation();
        this.storeView.bindTypeWithVisitState(this, this.store, this.listLimit, this.state);
        this.storeView.setPhoneAndDistanceVisible(false);
        this.storeView.setStateViewVisbile(false);
        this.storeView.setMasterViewVisbile(false);
        this.storeView.setEditBtnVisible(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                TermainVisitActivity.this.openStoreEditForm(false);
            }
        });
        // Only state 1 shows the end button; 0, 2 and any other value show the start button.
        int i = this.state;
        if (i == 0) {
            this.m_startBtn.setVisibility(View.VISIBLE);
            this.m_endBtnLayout.setVisibility(View.GONE);
        } else if (i != 1) {
            this.m_startBtn.setVisibility(View.VISIBLE);
            this.m_endBtnLayout.setVisibility(View.GONE);
        } else {
            this.m_startBtn.setVisibility(View.GONE);
            this.m_endBtnLayout.setVisibility(View.VISIBLE);
        }
        // The start button always asks for a fresh fix before the photo screen; the wait dialog is
        // closed in the callback.
        this.m_startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TermainVisitActivity.this.showWaitDialog("位置校验中...");
                LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                    @Override
                    public void onReceive(LocationInfo locationInfo) {
                        TermainVisitActivity.this.closeWaitDialog();
                        // An empty fix gives no position to compare, so the visit goes on to the
                        // photo screen without the distance rule.
                        if (locationInfo.isEmptyLocate()) {
                            TermainVisitActivity.this.startVisitPhotoActivity();
                            return;
                        }
                        TermainVisitActivity.this.lastLocation = locationInfo;
                        // Distance from the fresh fix to the store coordinates, truncated to whole
                        // metres by the int cast.
                        int stringDistance = (int) GeoUtil.stringDistance(TermainVisitActivity.this.lastLocation.getLat(), TermainVisitActivity.this.lastLocation.getLng(), TermainVisitActivity.this.store.getLat(), TermainVisitActivity.this.store.getLon());
                        TermainVisitActivity.this.distance = stringDistance;
                        // If VisitUtils accepts the distance against positionLimit (2000 by
                        // default) the photo screen opens; otherwise the alert quotes the limit
                        // and nothing starts.
                        if (VisitUtils.isWithinPositionLimit(TermainVisitActivity.this.distance, TermainVisitActivity.this.positionLimit)) {
                            TermainVisitActivity.this.startVisitPhotoActivity();
                            return;
                        }
                        AbstractBasicActivity.showAlertDialog(TermainVisitActivity.this, "提示", "拜访距离小于" + TermainVisitActivity.this.positionLimit + "m才能开始拜访!", false);
                    }
                });
            }
        });
        // Ending needs every required step executed, a confirmation, and today's visit-begin
        // record with a guid; only then is end_visit posted.
        this.m_endBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First required step, in list order, not yet executed for this store; null also
                // when no steps were loaded.
                final VisiSteps nextRequiredStep = TermainVisitActivity.this.findNextRequiredStep();
                if (nextRequiredStep != null) {
                    AbstractBasicActivity.showAlertDialog(TermainVisitActivity.this, "提示", "需要执行" + nextRequiredStep.getTitle() + "才能结束拜访!", false);
                    return;
                }
                AbstractBasicActivity.showMultiAlertDialog(TermainVisitActivity.this, "提示", "是否结束拜访?", new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = new JSONObject();
                        StoreInfo storeMg = StoreInfo.getStoreMg(TermainVisitActivity.this.storeId);
                        // Uses the freshly loaded store row and the last fix; without any fix the
                        // reported distance is 0.
                        int stringDistance = TermainVisitActivity.this.lastLocation == null ? 0 : (int) GeoUtil.stringDistance(TermainVisitActivity.this.lastLocation.getLat(), TermainVisitActivity.this.lastLocation.getLng(), storeMg.getLat(), storeMg.getLon());
                        // Today's begin record holds the JSON whose guid identifies the visit in
                        // the request; if the record or its guid is missing, the user is told to
                        // re-register and nothing is sent.
                        VisitBeginInfo visitInfo = VisitBeginInfo.getVisitInfo(TimeUtil.getLocalDate());
                        if (visitInfo == null) {
                            AbstractBasicActivity.showAlertDialog(TermainVisitActivity.this, "提示", "拜访数据有更新请重新注销注册！", false);
                            return;
                        }
                        JSONObject visitJson = JSON.parseObject(visitInfo.getJsonData());
                        JSONObject body = new JSONObject();
                        if (visitJson != null && visitJson.containsKey("guid")) {
                            TermainVisitActivity.this.showWaitDialog("上报中...");
                            body.put("guid", visitJson.get("guid"));
                            // Whole minutes between start_time and now, truncated: 45 s gives 0
                            // and is raised to 1, 150 s gives 2, so a reported visit never lasts 0
                            // minutes.
                            int timeMillis = (int) ((DateUtil.getTimeMillis(TimeUtil.getLocalDateTime()) - DateUtil.getTimeMillis(visitJson.getString("start_time"))) / 60000);
                            if (timeMillis == 0) {
                                timeMillis = 1;
                            }
                            data.put("visit_duration", Integer.valueOf(timeMillis));
                            data.put("end_time", TimeUtil.getLocalDateTime());
                            data.put("end_dist_span", Integer.valueOf(stringDistance));
                            // Location fields are added only when a fix exists; the rest of data
                            // is always sent.
                            if (TermainVisitActivity.this.lastLocation != null) {
                                data.put("end_lng", TermainVisitActivity.this.lastLocation.getLng());
                                data.put("end_lat", TermainVisitActivity.this.lastLocation.getLat());
                                data.put("end_address", TermainVisitActivity.this.lastLocation.getAddress());
                                data.put("end_loc_type", TermainVisitActivity.this.lastLocation.getType());
                                data.put("province", TermainVisitActivity.this.lastLocation.getProvince());
                                data.put("city", TermainVisitActivity.this.lastLocation.getCity());
                                data.put("county", TermainVisitActivity.this.lastLocation.getDistrict());
                                data.put("street", TermainVisitActivity.this.lastLocation.getStreet());
                            }
                            body.put("data", data);
                            // The body sent is guid, data and an after array holding the single
                            // entry visit_calculate.
                            JSONArray afterArray = new JSONArray();
                            afterArray.add("visit_calculate");
                            body.put("after", afterArray);
                            NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
                            netWorkParam.setFeatureCode("mobi2");
                            netWorkParam.setCode("end_visit");
                            netWorkParam.setJson(body.toJSONString());
                            NetResultParser netResultParser = new NetResultParser(TermainVisitActivity.this);
                            // Only on success is the visit closed locally: state becomes 2, the
                            // begin record and this store's step execution marks are cleared, the
                            // stored state is set to 2, and back returns state 2 to the caller.
                            netResultParser.setSuccHandler(new SuccessCallback() {
                                @Override
                                public void doWhenSucc(String result) {
                                    TermainVisitActivity.this.state = 2;
                                    TermainVisitActivity.this.closeWaitDialog();
                                    VisitBeginInfo.delectVisitBeginInfo();
                                    BaseStoreInfo.setVisitState(TermainVisitActivity.this.storeId, 2);
                                    VisiSteps.clearVisitStepExecInfo(TermainVisitActivity.this.storeId);
                                    TermainVisitActivity.this.back();
                                }
                            });
                            // If the post fails the success handler never runs, so state stays 1,
                            // the local records remain and the end button can be pressed again.
                            NetWorkMgr.INSTANCE.post(netWorkParam, netResultParser, true);
                            return;
                        }
                        AbstractBasicActivity.showAlertDialog(TermainVisitActivity.this, "提示", "拜访数据有更新请重新注销注册！", false);
                    }
                });
            }
        });
        LinearLayoutListView linearLayoutListView = (LinearLayoutListView) findViewById(R.id.scroll_view);
        this.scrollView = linearLayoutListView;
        // Steps are laid out four per row.
        linearLayoutListView.setColunmCount(4);
        this.scrollView.setDividerColor(-1);
        this.scrollView.setDividerHeight(15.0f);
        // Rows come from get_visit_steps ordered by no and replace the initial empty stepList.
        List<VisiSteps> steps = DbQueryHelper.queryList(VisiSteps.class, "select * from get_visit_steps order by no ", new String[0]);
        this.stepList = steps;
        if (steps.size() > 0) {
            VisitStepsAdapter visitStepsAdapter = new VisitStepsAdapter(this, this.stepList);
            this.adapter = visitStepsAdapter;
            this.scrollView.setAdapter(visitStepsAdapter);
            return;
        }
        // Invisible rather than gone, so the step grid keeps its space in the layout.
        this.scrollView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only checked when the adapter exists, that is when at least one step was loaded.
     */
    private VisiSteps findNextRequiredStep() {
        if (this.adapter != null) {
            for (VisiSteps next : this.stepList) {
                if (next.getRequired() != 0 && !next.isVisitStepExecuted(this.storeId)) {
                    return next;
                }
            }
        }
        return null;
    }

    // With ordered steps, only the first unfinished required step up to this position may be opened
    private boolean checkStepCanStart(int i, VisiSteps visiSteps) {
        // Finds the first required, unexecuted step before position i; if none, index ends at i
        // and the clicked step itself is the candidate. E.g. with steps 0, 1, 2 and required step
        // 1 pending, clicking 2 yields step 1 and a prompt to run it first; once step 1 is done,
        // clicking 2 yields step 2 and is allowed if not yet executed.
        VisitStepsAdapter visitStepsAdapter = this.adapter;
        VisiSteps firstPending;
        if (visitStepsAdapter != null) {
            if (i != 0) {
                int index;
                for (index = 0; index < i; index++) {
                    VisiSteps step = this.stepList.get(index);
                    if (step.getRequired() != 0 && !step.isVisitStepExecuted(this.storeId)) {
                        break;
                    }
                }
                firstPending = this.adapter.getItem(index);
            } else {
                firstPending = visitStepsAdapter.getItem(i);
            }
        } else {
            firstPending = null;
        }
        // No adapter means no configured steps, reported as a configuration error.
        if (firstPending == null) {
            CommonTools.showSimplePromptDialog(this, "提示", "拜访步骤配置错误！", false, null);
            return false;
        } else if (!firstPending.getStep_item_guid().equals(visiSteps.getStep_item_guid())) {
            CommonTools.showSimplePromptDialog(this, "提示", "请先执行" + firstPending.getTitle(), false, null);
            return false;
        } else if (!firstPending.isVisitStepExecuted(this.storeId)) {
            return true;
        } else {
            CommonTools.showSimplePromptDialog(this, "提示", "该动作已完成！", false, null);
            return false;
        }
    }

    /**
     * Runs the get_last_visit query for this store and shows the labels of the first returned row
     * on planPager; an empty result, empty labels or a missing fragment hide the pager.
     */
    private void loadLastVisitLabels() {
        List<NetWorkMgr.Condition> conditions = new ArrayList<>();
        NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
        condition.setCode("store_guid");
        condition.setOp("=");
        condition.setValue(this.storeId);
        conditions.add(condition);
        NetResultParser netResultParser = new NetResultParser(this);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                JSONArray array = JSON.parseArray(result);
                if (array == null || array.size() <= 0) {
                    TermainVisitActivity.this.planPager.setVisibility(View.GONE);
                    return;
                }
                JSONObject lastVisit = array.getJSONObject(0);
                if (lastVisit != null) {
                    Fragment fragment = TermainVisitActivity.this.fragment;
                    if (fragment != null) {
                        // Read under the key lables exactly as spelled; an empty value hides the
                        // pager.
                        String string = lastVisit.getString("lables");
                        if (TextUtils.isEmpty(string)) {
                            TermainVisitActivity.this.planPager.setVisibility(View.GONE);
                            return;
                        }
                        TermainVisitActivity.this.planPager.setVisibility(View.VISIBLE);
                        ((LabelFragment) fragment).setLabelData(string);
                        return;
                    }
                    TermainVisitActivity.this.planPager.setVisibility(View.GONE);
                }
            }
        });
        NetWorkMgr.INSTANCE.queryData("mobi2", "get_last_visit", null, null, conditions, netResultParser, null);
    }

    /**
     * Cuts the store image up to and including its first slash before turning the store into a map
     * for the edit form, e.g. a/b.jpg becomes b.jpg; without a slash indexOf is -1 and the image
     * stays whole. The change is made on this.store itself, and the form's result returns under
     * REQ_EDIT.
     */
    public final void openStoreEditForm(boolean flag) {
        showWaitDialog("加载数据中...");
        EditTerminalcollectionCreator editTerminalcollectionCreator = new EditTerminalcollectionCreator();
        String image = this.store.getImage();
        int indexOf = image.indexOf("/");
        this.store.setImage(image.substring(indexOf + 1));
        FormActivity.startFormForResult(this, editTerminalcollectionCreator, (HashMap) JsonUtils.parseJsonMap(JsonUtils.toJsonString(this.store)), REQ_EDIT);
    }

    /**
     * Rebinds the store view so fields changed in the edit form appear.
     */
    public final void refreshStoreView() {
        this.storeView.bindStoreType(this, this.store);
    }

    /**
     * Routes three kinds of result: REQ_EDIT reloads the store, REQ_PHOTO may start the visit, and
     * codes below the step count mark that step executed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        VisiSteps visiSteps;
        super.onActivityResult(requestCode, resultCode, intent);
        boolean isSteps = false;
        // A cancelled edit changes nothing; on success the store is reloaded and replaced only if
        // the lookup finds it.
        if (requestCode == REQ_EDIT) {
            if (resultCode == RESULT_OK) {
                StoreInfo storeWithGuid2 = StoreInfo.getStoreWithGuid2(this.storeId);
                if (storeWithGuid2 != null) {
                    this.store = storeWithGuid2;
                }
                refreshStoreView();
                return;
            }
            return;
        }
        // For the photo screen and step forms only RESULT_OK counts; state is re-read from the
        // store's stored visit state, which the returning screen may have changed.
        if (resultCode == RESULT_OK) {
            this.visitStarted = true;
            this.state = BaseStoreInfo.getVisitState(this.storeId);
            if (intent != null) {
                isSteps = intent.getBooleanExtra("isSteps", false);
            }
            // A step form reports success with isSteps; its request code is the step's position,
            // which is marked executed for this store. Setting the same adapter again redraws
            // every step icon.
            if (this.adapter != null && isSteps) {
                if (requestCode < this.stepList.size() && (visiSteps = this.stepList.get(requestCode)) != null) {
                    visiSteps.completeVisitStep(this.storeId);
                }
                this.scrollView.setAdapter(this.adapter);
            }
            // The visit begins only if the photo screen left the stored state at 1: the timer
            // starts now with its first tick after a second, and the end button replaces the start
            // button.
            if (requestCode == REQ_PHOTO && this.state == 1) {
                this.visitStartMillis = System.currentTimeMillis();
                this.timerHandler.sendEmptyMessageDelayed(0, 1000L);
                this.m_startBtn.setVisibility(View.GONE);
                this.m_endBtnLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads store_id, EXTRA_STORETYPE and TYPE from the intent; without a local store row it shows
     * an error and leaves at once, before any view is set up.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity2_store_visit);
        this.storeId = getIntent().getStringExtra("store_id");
        this.storeType = getIntent().getStringExtra("EXTRA_STORETYPE");
        this.visitType = getIntent().getIntExtra("TYPE", 0);
        StoreInfo storeMg = StoreInfo.getStoreMg(this.storeId);
        this.store = storeMg;
        if (storeMg == null) {
            CommonTools.showErrorToast(this, "界面加载异常！");
            back();
            return;
        }
        // Replaces the store type name with the name of its store_property row, or an empty string
        // when that name is empty; stores without a property guid or row keep their own.
        String property_guid = storeMg.getProperty_guid();
        if (!TextUtils.isEmpty(property_guid)) {
            Map property = DbQueryHelper.queryMap("select * from store_property where guid=?", new String[]{property_guid});
            if (property != null) {
                String name = (String) property.get("name");
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
                this.store.setStore_type_name(name);
            }
        }
        // Settings are read before initViews because the store binding and the start check use
        // them.
        DbEditor dbEditor = DbEditor.INSTANCE;
        this.userGuid = dbEditor.getString("userGuid", "");
        this.positionLimit = dbEditor.getInt("bf_position_limit", 2000);
        this.listLimit = dbEditor.getInt("bf_list_limit", 2000);
        initViews();
        loadLastVisitLabels();
    }

    /**
     * Stops the timer loop while the screen is not visible; onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.timerHandler.removeMessages(0);
    }

    /**
     * An in-progress visit restarts the timer with an immediate tick, using the start time from
     * the visit record or the photo result.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.state == 1) {
            this.timerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Binds each step to an icon and title cell and attaches the click rules.
     */
    public class VisitStepsAdapter extends CommonAdapter<VisiSteps> {

        /**
         * Holds the step and its position so a click can check the ordering and use the position
         * as request code.
         */
        class StepClickListener extends NoDoubleClickListener {
            final VisiSteps item;
            final int position;

            StepClickListener(VisiSteps visiSteps, int i) {
                this.item = visiSteps;
                this.position = i;
            }

            @Override
            public void onNoDoubleClick(View view) {
                // Steps open only while the visit is in progress; states 0 and 2 ask the user to
                // start.
                if (TermainVisitActivity.this.state == 0 || TermainVisitActivity.this.state == 2) {
                    AbstractBasicActivity.showAlertDialog(TermainVisitActivity.this, "提示", "请开始拜访！", false);
                    return;
                }
                DbEditor editor = DbEditor.INSTANCE;
                // With must_ordered set to 1 the ordering rule of checkStepCanStart applies;
                // otherwise any unexecuted step may open.
                if (editor.getInt("must_ordered", 0) == 1) {
                    if (!TermainVisitActivity.this.checkStepCanStart(this.position, this.item)) {
                        return;
                    }
                } else if (this.item.isVisitStepExecuted(TermainVisitActivity.this.storeId)) {
                    AbstractBasicActivity.showAlertDialog(TermainVisitActivity.this, "提示", "该动作已完成！", false);
                    return;
                }
                // System actions are handled in place: one action guid opens the order screen for
                // this store, another shows a configuration error, and any other does nothing.
                if (!TextUtils.isEmpty(this.item.getAction_type()) && this.item.getAction_type().equals("system")) {
                    String action_guid = this.item.getAction_guid();
                    if (action_guid.equals("80B07E802141451A8F46738F0893C6FD")) {
                        OrderUtils.startOrderMain(TermainVisitActivity.this, 0, TermainVisitActivity.this.storeId);
                        return;
                    }
                    if (action_guid.equals("B43266367E77456997261025A0FFB901")) {
                        AbstractBasicActivity.showAlertDialog(TermainVisitActivity.this, "提示", "拜访步骤配置错误！", false);
                        return;
                    }
                    return;
                }
                // Other steps open a form whose result returns under the step's position; a step
                // without content shows a configuration error instead.
                Intent intent = new Intent(view.getContext(), FormActivity.class);
                // The step guid comes from the stored step_guid setting, while the item guid and
                // form id come from the step.
                intent.putExtra("EXTRA_STEP_GUID", DbEditor.INSTANCE.getString("step_guid", ""));
                intent.putExtra("EXTRA_STEP_ITEM_GUID", this.item.getStep_item_guid());
                intent.putExtra("EXTRA_FORM_ID", this.item.getAction_guid());
                String content = this.item.getContent();
                if (!TextUtils.isEmpty(content)) {
                    intent.putExtra("content", content);
                    intent.putExtra("EXTRA_TITLE", this.item.getTitle());
                    intent.putExtra("sguid", TermainVisitActivity.this.storeId);
                    TermainVisitActivity.this.startActivityForResult(intent, this.position);
                    return;
                }
                AbstractBasicActivity.showAlertDialog(view.getContext(), "提示", "拜访步骤配置错误！", false);
            }
        }

        /**
         * executed marks an executed step, which is drawn with the gray icon; the order action has its
         * own icon pair.
         */
        private void initIconView(ImageView imageView, String actionType, String actionGuid, boolean executed) {
            if ("system".equalsIgnoreCase(actionType) && "80B07E802141451A8F46738F0893C6FD".equals(actionGuid)) {
                if (executed) {
                    imageView.setImageResource(R.drawable.visititem_order_gray);
                    return;
                } else {
                    imageView.setImageResource(R.drawable.visititem_order_blue);
                    return;
                }
            }
            if (executed) {
                imageView.setImageResource(R.drawable.visititem_default_gray);
            } else {
                imageView.setImageResource(R.drawable.visititem_default_blue);
            }
        }

        /**
         * Draws a step as executed only once the visit has started; in state 0 every step looks
         * pending even if it is marked executed.
         */
        @Override
        public void convert(ViewHolder viewHolder, VisiSteps visiSteps, int position) {
            View layout = viewHolder.getView(R.id.visit_steps_layout);
            ImageView imageView = (ImageView) viewHolder.getView(R.id.visit_steps_icon);
            TextView textView = (TextView) viewHolder.getView(R.id.visit_steps_title);
            String action_type = visiSteps.getAction_type();
            String action_guid = visiSteps.getAction_guid();
            textView.setText(visiSteps.getTitle());
            if (TermainVisitActivity.this.state == 0) {
                initIconView(imageView, action_type, action_guid, false);
                textView.setTextColor(-15368453);
            } else if (visiSteps.isVisitStepExecuted(TermainVisitActivity.this.storeId)) {
                initIconView(imageView, action_type, action_guid, true);
                textView.setTextColor(-3750202);
            } else {
                initIconView(imageView, action_type, action_guid, false);
                textView.setTextColor(-15368453);
            }
            // A new listener is attached on every bind so a reused cell carries its current step
            // and position.
            layout.setOnClickListener(new StepClickListener(visiSteps, position));
        }

        /**
         * Each cell uses the item_visitsteps layout.
         */
        private VisitStepsAdapter(Context context, List<VisiSteps> list) {
            super(context, R.layout.item_visitsteps, list);
        }
    }
}
