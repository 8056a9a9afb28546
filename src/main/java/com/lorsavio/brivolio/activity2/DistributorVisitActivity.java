/*
 * Runs one distributor visit for a store passed in the intent. onCreate loads the store and the
 * distance limits. initViews restores today's visit state from visit_record and shows either the
 * start or the end button. loadLastVisit fetches the previous visit's labels and remark from the
 * server. Starting a visit checks the current location and opens VisiPicPhotoActivity with request
 * code 100; ending opens it with request code 101. onActivityResult re-reads the state: state 1
 * starts a one-second elapsed-time ticker, and any other state closes the screen. back() always
 * reports visitState to the caller.
 */
package com.lorsavio.brivolio.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.lorsavio.brivolio.fragment.LabelFragment;
import com.lorsavio.brivolio.utils.VisitUtils;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.common.bean.VisiSteps;
import com.lorsavio.lib.common.view.StoreItemView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pager.FragmentListPagerAdapter;
import callback.SuccessCallback;
import db.DbQueryHelper;

/**
 * 经销商拜访
 */
public class DistributorVisitActivity extends BaseActivity {

    public StoreItemView storeItemView;

    /**
     * Read from the intent extra "TYPE" with default 0, and forwarded to the photo screen as
     * "visit_type".
     */
    public int visitType;

    public LinearLayout startButtonLayout;
    public LinearLayout endButtonLayout;
    public ViewPager visitPager;

    public TextView endButton;
    public TextView timeView;
    public TextView remarkView;
    /**
     * Zero or less stops the ticker, because the handler only reposts while this is positive.
     */
    public long visitStartMillis;// 拜访开始时间

    public String storeId;
    public String userGuid;
    public int listLimit;// 列表距离限制
    /**
     * Loaded in onCreate with default 2000 and checked against the fresh distance before a visit
     * can start.
     */
    public int positionLimit;// 位置拜访限制

    public Fragment visitFragment;
    public String storeType;
    /**
     * Any value other than 1 shows the start button.
     */
    public int visitState;// 拜访状态，1 为拜访中
    public StoreInfo storeInfo;
    /**
     * Stays Integer.MAX_VALUE when there is no last known location.
     */
    public int distance;
    public HashMap extraParams = new HashMap();
    /**
     * Set to true on any RESULT_OK return from the photo screen.
     */
    public boolean resultReceived = false;

    /**
     * Each "what 0" message updates timeView and reposts itself after 1000 ms, so one message
     * keeps a once-a-second loop going. Returning false once visitStartMillis is not positive ends
     * the loop.
     */
    public Handler timerHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == 0 && DistributorVisitActivity.getVisitStartMillis(DistributorVisitActivity.this) > 0) {
                // If the visit started at 10:00:00 and it is now 10:01:05, this gives 65000 ms for
                // DateUtil.formatDuration. A negative result from a clock change is clamped to 0.
                long currMill = System.currentTimeMillis() - getVisitStartMillis(DistributorVisitActivity.this);
                if (currMill < 0) {
                    currMill = 0L;
                }
                String times = DateUtil.formatDuration(currMill);
                DistributorVisitActivity.getTimeView(DistributorVisitActivity.this).setText(times + "s");
                // This repost keeps the timer running; removeMessages(0) in onPause and on visit
                // end stops it.
                getTimerHandler(DistributorVisitActivity.this).sendEmptyMessageDelayed(0, 1000L);
                return true;
            }
            return false;
        }
    });

    /**
     * Relies on onCreate having already set storeInfo, listLimit and positionLimit.
     */
    private void initViews() {
        ((TopBar) findViewById(R.id.visit_store_topbar)).setTopBarClickListener(new TopBarClickListener() {
            public void leftBtnClick() {
                DistributorVisitActivity.this.back();
            }

            public void rightBtnClick() {
            }
        });
        visitPager = (ViewPager) findViewById(R.id.visit_plan_pager);
        List<Fragment> pagerFragments = new ArrayList<>();
        visitFragment = new LabelFragment();
        pagerFragments.add(visitFragment);
        visitPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), pagerFragments));
        startButtonLayout = (LinearLayout) findViewById(R.id.visit_startbtn);
        endButtonLayout = (LinearLayout) findViewById(R.id.visit_endbtn_layout);
        storeItemView = (StoreItemView) findViewById(R.id.visit_storeview);
        endButton = (TextView) findViewById(R.id.visit_endbtn);
        timeView = (TextView) findViewById(R.id.visit_time);
        // Looks up today's record for this store by store guid and local date. Both columns come
        // back as strings and are parsed with a fallback of zero.
        Map row = DbQueryHelper.queryRow("select state,visit_timemills from visit_record where store_guid=? and visti_date=?", new String[]{storeInfo.getGuid(), TimeUtil.getLocalDate()});
        if (row != null) {
            String state = (String) row.get("state");
            String timeMill = (String) row.get("visit_timemills");
            visitState = NumberUtils.toIntOrZero(state);
            visitStartMillis = NumberUtils.toLongOrZero(timeMill);
        } else {
            visitState = 0;
            visitStartMillis = 0;
        }
        remarkView = (TextView) findViewById(R.id.content_remark);
        LocationInfo locationInfo = LocateManager.INSTANCE.getLastLocation();
        distance = Integer.MAX_VALUE;
        if (locationInfo != null) {
            distance = (int) GeoUtil.stringDistance(locationInfo.getLat(), locationInfo.getLng(), storeInfo.getLat(), storeInfo.getLon());
        }
        storeInfo.setStore_type_name("经销商");
        storeItemView.bindTypeWithVisitState(this, storeInfo, listLimit, visitState);
        storeItemView.setPhoneAndDistanceVisible(false);
        storeItemView.setStateViewVisbile(false);
        storeItemView.setMasterViewVisbile(false);
        // State 1 shows only the end button; 0 or any other value shows only the start button.
        if (visitState == 0) {
            startButtonLayout.setVisibility(View.VISIBLE);
            endButtonLayout.setVisibility(View.GONE);
        } else if (visitState == 1) {
            startButtonLayout.setVisibility(View.GONE);
            endButtonLayout.setVisibility(View.VISIBLE);
        } else {
            startButtonLayout.setVisibility(View.VISIBLE);
            endButtonLayout.setVisibility(View.GONE);
        }
        startButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DistributorVisitActivity.this.showWaitDialog("位置校验中...");
                // Requests a fresh location fix. The callback closes the wait dialog before
                // deciding anything.
                LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                    public void onReceive(LocationInfo locationInfo) {
                        DistributorVisitActivity.this.closeWaitDialog();
                        // An empty fix skips the distance check and starts the visit directly.
                        if (locationInfo.isEmptyLocate()) {
                            DistributorVisitActivity.launchVisitingPhoto(DistributorVisitActivity.this);
                            return;
                        }
                        // The stored distance is replaced by the fresh one before it is compared
                        // with positionLimit.
                        DistributorVisitActivity.setDistance(DistributorVisitActivity.this, (int) GeoUtil.stringDistance(locationInfo.getLat(), locationInfo.getLng(), storeInfo.getLat(), storeInfo.getLon()));
                        if (VisitUtils.isWithinPositionLimit(DistributorVisitActivity.this.distance, positionLimit)) {
                            DistributorVisitActivity.launchVisitingPhoto(DistributorVisitActivity.this);
                        } else {
                            AbstractBasicActivity.showAlertDialog(DistributorVisitActivity.this, "提示", "拜访距离小于" + positionLimit + "m才能开始拜访!", false);
                        }
                    }
                });
            }
        });
        endButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A non-null pending step blocks ending the visit, and its title is named in the
                // alert.
                VisiSteps visiSteps = DistributorVisitActivity.getVisitSteps(DistributorVisitActivity.this);
                if (visiSteps != null) {
                    AbstractBasicActivity.showAlertDialog(DistributorVisitActivity.this, "提示", "需要执行" + visiSteps.getTitle() + "才能结束拜访!", false);
                    return;
                }
                // Type 1 and request code 101 mark the end-of-visit summary photo, as opposed to
                // type 0 and code 100 for starting.
                Intent intent = new Intent(view.getContext(), VisiPicPhotoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("visit_type", getVisitType(DistributorVisitActivity.this));
                intent.putExtra("remark", "拜访小结");
                intent.putExtra("EXTRA_STORETYPE", getStoreType(DistributorVisitActivity.this));
                intent.putExtra("title", "结束拜访");
                intent.putExtra("store_id", getStoreId(DistributorVisitActivity.this));
                startActivityForResult(intent, 101);
            }
        });
    }

    private void loadLastVisit() {
        // Queries get_last_visit with a single condition, store_guid equal to storeId. Only the
        // first object of the returned array is used.
        List<NetWorkMgr.Condition> wheres = new ArrayList<>();
        NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
        condition.setCode("store_guid");
        condition.setOp("=");
        condition.setValue(this.storeId);
        wheres.add(condition);
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            public void doWhenSucc(String result) {
                JSONArray jsonArray = JSON.parseArray(result);
                if (jsonArray != null && jsonArray.size() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject != null) {
                        if (DistributorVisitActivity.getVisitFragment(DistributorVisitActivity.this) != null) {
                            String lables = jsonObject.getString("lables");
                            // Empty labels hide the pager; otherwise the label string goes to the
                            // LabelFragment shown in it.
                            if (TextUtils.isEmpty(lables)) {
                                DistributorVisitActivity.getVisitPager(DistributorVisitActivity.this).setVisibility(View.GONE);
                            } else {
                                DistributorVisitActivity.getVisitPager(DistributorVisitActivity.this).setVisibility(View.VISIBLE);
                                ((LabelFragment) DistributorVisitActivity.getVisitFragment(DistributorVisitActivity.this)).setLabelData(lables);
                            }
                        } else {
                            DistributorVisitActivity.getVisitPager(DistributorVisitActivity.this).setVisibility(View.GONE);
                        }
                        String remark = jsonObject.getString("remark");
                        // A missing remark clears the remark view instead of leaving stale text.
                        DistributorVisitActivity.getRemarkView(DistributorVisitActivity.this).setText(TextUtils.isEmpty(remark) ? "" : remark);
                    }
                    return;
                }
                // A null or empty result array hides the pager.
                DistributorVisitActivity.getVisitPager(DistributorVisitActivity.this).setVisibility(View.GONE);
            }
        });
        NetWorkMgr.INSTANCE.queryData("mobi2", "get_last_visit", null, null, wheres, parser, null);
    }

    @Override
    public void back() {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_CURRTYPE", this.visitState);
        setResult(RESULT_OK, intent);
        super.back();
    }

    /**
     * Starts the visit: photo type 0, title "拜访中", request code 100.
     */
    public final void startVisitPhotoActivity() {
        Intent intent = new Intent(this, VisiPicPhotoActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("visit_type", this.visitType);
        intent.putExtra("EXTRA_STORETYPE", this.storeType);
        intent.putExtra("title", "拜访中");
        intent.putExtra("store_id", this.storeId);
        startActivityForResult(intent, 100);
    }

    /**
     * Reports no pending step, so the end button goes straight to the summary photo.
     */
    public final VisiSteps findVisitSteps() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled alike, and the state is re-read from storage rather than
        // taken from the result.
        if (resultCode == RESULT_OK) {
            this.resultReceived = true;
            // The state is taken from BaseStoreInfo by storeId, which is what decides between
            // continuing and closing.
            this.visitState = BaseStoreInfo.getVisitState(this.storeId);
            if (data != null) {
                data.getBooleanExtra("isSteps", false);
            }
            // 拜访中
            if (this.visitState == 1) {
                // The start time is reset to now, and the first tick comes one second later.
                this.visitStartMillis = System.currentTimeMillis();
                this.timerHandler.sendEmptyMessageDelayed(0, 1000L);
                this.startButtonLayout.setVisibility(View.GONE);
                this.endButtonLayout.setVisibility(View.VISIBLE);
                //拜访结束
            } else {
                // Pending ticks are removed before closing, so the handler stops updating the
                // view.
                timerHandler.removeMessages(0);
                startButtonLayout.setVisibility(View.VISIBLE);
                endButtonLayout.setVisibility(View.GONE);
                // Returns the newly read state to the caller via back().
                back();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2_distr_visit);
        storeId = getIntent().getStringExtra("store_id");
        storeType = getIntent().getStringExtra("EXTRA_STORETYPE");
        visitType = getIntent().getIntExtra("TYPE", 0);
        storeInfo = StoreInfo.getStoreMg(storeId);
        if (storeInfo == null) {
            CommonTools.showErrorToast(this, "界面加载异常！");
            back();
            return;
        }
        userGuid = DbEditor.INSTANCE.getString("userGuid", "");
        positionLimit = DbEditor.INSTANCE.getInt("bf_position_limit", 2000);
        // Both limits must be loaded before initViews, which passes listLimit to
        // bindTypeWithVisitState.
        listLimit = DbEditor.INSTANCE.getInt("bf_list_limit", 2000);
        initViews();
        loadLastVisit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticker while the screen is not visible.
        timerHandler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An ongoing visit resumes ticking at once. The elapsed time counts from visitStartMillis,
        // which initViews restored from the stored record.
        if (visitState == 1) {
            timerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The static accessors from here down let the anonymous listeners and handler reach instance
     * fields and methods.
     */
    public static Fragment getVisitFragment(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.visitFragment;
    }

    public static ViewPager getVisitPager(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.visitPager;
    }

    public static int getVisitType(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.visitType;
    }

    public static TextView getRemarkView(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.remarkView;
    }

    public static String getStoreType(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.storeType;
    }

    public static String getStoreId(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.storeId;
    }

    public static TextView getTimeView(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.timeView;
    }

    public static Handler getTimerHandler(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.timerHandler;
    }

    public static long getVisitStartMillis(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.visitStartMillis;
    }

    public static StoreInfo getStoreInfo(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.storeInfo;
    }

    public static int getDistance(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.distance;
    }

    public static void setDistance(DistributorVisitActivity distributorVisitActivity, int i) {
        distributorVisitActivity.distance = i;
    }

    public static int getPositionLimit(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.positionLimit;
    }

    /**
     * Used by the location callback to start the visit photo flow.
     */
    public static void launchVisitingPhoto(DistributorVisitActivity distributorVisitActivity) {
        distributorVisitActivity.startVisitPhotoActivity();
    }

    /**
     * Delegates to findVisitSteps; the end button uses it to check for a pending step.
     */
    public static VisiSteps getVisitSteps(DistributorVisitActivity distributorVisitActivity) {
        return distributorVisitActivity.findVisitSteps();
    }
}
