/*
 * Shows a visit plan as three pager tabs: in-plan stores, out-of-plan stores and visited stores,
 * each sorted by visit state and then by distance from the current location. A load first resets
 * the local visit flags and fetches the plan from the server. It then records the plan order in
 * the local store table and builds the three lists on separate threads. Each list is zipped with a
 * location fix, sorted, and handed to a VisitPlanFragment on the main thread. The first completed
 * load calls loadStoreList, which refreshes store data in the background and loads the plan again;
 * only that second pass checks the location and sets the top-bar button. The list fields, guid
 * sets and location are shared between worker threads and main-thread callbacks.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import app.config.ServiceNames;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.adapter.StoreItemAdapter;
import com.lorsavio.brivolio.dataversion.GetStoreData2;
import com.lorsavio.brivolio.fragment.VisitPlanFragment;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import pager.FragmentListPagerAdapter;
import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import callback.SuccessCallback;

/**
 * 拜访计划界面
 */
public class VisitPlanActivity extends BaseActivity {

    /**
     * Read from EXTRA_TITLE and shown in the top bar; it is null when the extra is absent.
     */
    public String title;
    // 标签列表
    public FlowRadioGroup radioGroup;
    // 显示区域
    public ViewPager viewPager;
    // 子界面
    public final ArrayList<VisitPlanFragment> fragments = new ArrayList<>();

    /**
     * Tab 1 fragment, created lazily on the first type-1 result and kept across reloads;
     * inPlanList holds the sorted list last delivered to it.
     */
    public VisitPlanFragment inPlanFragment;
    public List<StoreInfo> inPlanList;
    /**
     * Guids filled by StoreInfo.initInPlanStoreStateSet on each plan load. A store in this set
     * gets state_check 1 and sorts first; one in the pending set gets state_check 2.
     */
    public final HashSet<String> inPlanVisitedSet = new HashSet<>();
    public final HashSet<String> inPlanPendingSet = new HashSet<>();

    /**
     * Tab 2 counterpart. After the reload, whether outPlanList is empty decides if the refresh
     * button stays available.
     */
    public VisitPlanFragment outPlanFragment;
    public List<StoreInfo> outPlanList;
    /**
     * Same roles as the in-plan sets, filled by initOutPlanStoreStateSet and used to mark
     * out-of-plan stores.
     */
    public final HashSet<String> outPlanVisitedSet = new HashSet<>();
    public final HashSet<String> outPlanPendingSet = new HashSet<>();


    /**
     * Tab 3 fragment; its list comes from StoreInfo.getVisitedPlan with no state marking.
     */
    public VisitPlanFragment visitedFragment;
    public List<StoreInfo> visitedList;

    /**
     * Read once from the mobile_store_properties JSON in onCreate, and all stay false when that
     * JSON is missing. The first three are copied into each fragment when it is created.
     */
    public boolean hiddenStoreProperty;
    public boolean showCreateName;
    public boolean showLabelView;
    public boolean showRefreshBtn;

    /**
     * Kept so back() can dispose the plan pipeline and the relocate pipeline, stopping their
     * main-thread callbacks after leaving.
     */
    public Disposable loadDisposable;
    public Disposable locateDisposable;
    /**
     * Last fix, written by the location receiver before it emits. If it is null or an empty locate
     * after a reload or relocate, the relocate dialog is shown.
     */
    public LocationInfo location;

    /**
     * Re-read from the searchcode_advanced property on every plan result, but passed to a fragment
     * only when that fragment is created.
     */
    public String searchCode;

    public TopBar topBar;
    /**
     * True after the reload when no refresh button is configured and the out-of-plan list is
     * empty; while true, the right top-bar button calls loadStoreList.
     */
    public boolean noPlanData;
    /**
     * False until the first plan pipeline completes; it separates the initial pass from the pass
     * that follows the store list refresh.
     */
    public boolean initialLoaded = false;
    /**
     * Taken from the in_store extra (default 0) and passed unchanged to StoreVisitActivity.
     */
    public int inStore;

    /**
     * Wraps one request to the main location client in an Observable subscribed on a new thread.
     * The receiver stores the fix, emits it three times and completes. Callers zip this with three
     * merged plan lists, and zip pairs items by position, so each list gets one copy of the same
     * fix. With a single emission, only the first list to finish would be paired and sorted.
     */
    private Observable<LocationInfo> locateObservable() {
        return Observable.create(new ObservableOnSubscribe<LocationInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<LocationInfo> emitter) {
                LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                    @Override
                    public void onReceive(LocationInfo locationInfo) {
                        // Stored before emitting so the completion handlers can check it once the
                        // stream has ended.
                        location = locationInfo;
                        emitter.onNext(locationInfo);
                        emitter.onNext(locationInfo);
                        emitter.onNext(locationInfo);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitplan);
        this.title = getIntent().getStringExtra("EXTRA_TITLE");
        this.inStore = getIntent().getIntExtra("in_store", 0);
        JSONObject properties = DbEditor.INSTANCE.getJson("mobile_store_properties");
        if (properties!=null) {
            this.hiddenStoreProperty = properties.getBooleanValue("hiddenStoreProperty");
            this.showCreateName = properties.getBooleanValue("showCreateName");
            this.showLabelView = properties.getBooleanValue("showLabelView");
            this.showRefreshBtn = properties.getBooleanValue("showRereshBtn");
        }

        // Must run before loading starts, because the load's main-thread callbacks use topBar,
        // radioGroup and viewPager, which initUI looks up.
        this.initUI();
        // True shows the wait dialog for this first load; the pipeline's onComplete closes it.
        this.loadPlanData(true);
    }

    private void initUI(){
        topBar = (TopBar)findViewById(R.id.visit_plan_topbar);
        radioGroup = (FlowRadioGroup)findViewById(R.id.radiogroup);
        viewPager = (ViewPager)findViewById(R.id.visit_plan_pager);

        topBar.setTitle(title);
        // The refresh text is set here only when showRefreshBtn is configured; otherwise the right
        // button is set after the reload, based on the out-of-plan list.
        if (showRefreshBtn) {
            topBar.setRightText("刷新");
        }
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                // Without the configured refresh button, the right button reloads only while
                // noPlanData is true.
                if (showRefreshBtn || noPlanData) {
                    loadStoreList();
                }
            }
        });

        // Buttons and pager are kept in step in both directions: checking a button moves the pager
        // to page 0, 1 or 2, and selecting a page checks the matching button. This page order
        // matches the order in which fragments are added in the first onComplete: in-plan,
        // out-of-plan, visited.
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if(checkedId == R.id.radiobtn_content) {
                    viewPager.setCurrentItem(0, true);
                } else if(checkedId == R.id.radiobtn_content2) {
                    viewPager.setCurrentItem(1, true);
                } else if(checkedId == R.id.radiobtn_content3) {
                    viewPager.setCurrentItem(2, true);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageSelected(int i) {
                if(i==0) {
                    radioGroup.check(R.id.radiobtn_content);
                }else if(i==1) {
                    radioGroup.check(R.id.radiobtn_content2);
                }else if(i==2) {
                    radioGroup.check(R.id.radiobtn_content3);
                }
            }

        });


    }

    /**
     * 在子界面更新门店后, 同步到本界面
     */
    public void updateStoreInFragment(StoreInfo storeInfo) {
        // Only the visited tab receives the store. Nothing happens while that fragment is still
        // null, that is, before the first type-3 result.
        if (visitedFragment != null) {
            visitedFragment.addStore(storeInfo);
        }

    }


    /**
     * 加载门店信息
     */
    public final void loadStoreList() {
        // The dialog is shown on the calling thread, so this must be called on the main thread, as
        // the top-bar click and the pipeline's onComplete do.
        showWaitDialog("");
        // The store list download and the plan reload both run on a pool thread. loadPlanData gets
        // false because the dialog is already showing.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                //加载最新的门店列表
                GetStoreData2.getStoreList("get_sfa_store", DbEditor.INSTANCE.getJson("mobile_store_properties"));
                // Runs on the same thread after getStoreList returns, so the plan lists are
                // rebuilt after that call.
                loadPlanData(false);
            }
        });
    }

    /**
     * 加载拜访计划与拜访记录
     */
    public final void loadPlanData(boolean showDialog) {
        // The dialog is posted to the main thread because this method is also called from the pool
        // thread in loadStoreList.
        if (showDialog) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showWaitDialog("");
                }
            });
        }

        // 重置拜访计划与拜访状态
        BaseStoreInfo.clearHistoryVisitState();
        // Clears every store's isVisitStore flag before the request. saveVisitSort then sets it
        // back to 1 only for stores in the new response, so stores no longer in the plan lose the
        // flag.
        DbQueryHelper.execSql("update store_info set isVisitStore=0", null);
        // Refills the four guid sets before the request; the worker threads in applyPlanResult
        // read them when marking states.
        StoreInfo.initInPlanStoreStateSet(inPlanVisitedSet, inPlanPendingSet);
        StoreInfo.initOutPlanStoreStateSet(outPlanVisitedSet, outPlanPendingSet);
        //静默加载拜访计划与拜访记录
        NetResultParser handler = new NetResultParser(this);
        handler.setKeepWaitDialog(true);
        // The success callback passes the response body, so saveVisitSort writes the plan order.
        // The complete callback passes null, which skips the database write but still rebuilds and
        // sorts the lists from local data.
        handler.setSuccHandler(new SuccessCallback() {
            public void doWhenSucc(String result) {
                applyPlanResult(result);
            }
        });

        handler.setCompleteCallback(new Runnable() {
            public void run() {
                applyPlanResult(null);
            }
        });

        // The use_new_visit_plan flag (default false) selects the cloud endpoint for this user's
        // current plan. Otherwise the plan is queried through q_sfa_visit_plan, filtered by
        // visit_date equal to the network date.
        if(DbEditor.INSTANCE.getBoolean("use_new_visit_plan", false)) {
            String token = ServiceNames.getAccessToken();
            String urlSuffix = "api/visit-service/visit-plan/v2/get-curr-plan?emp_guid=" + BaseApplication.getUserGuid();
            NetWorkMgr.INSTANCE.execCloudInterface(token, urlSuffix, false, handler);
        }else {
            String visitDate = TimeUtil.getNetDate();
            List<NetWorkMgr.Condition> conditionList = new ArrayList<>();
            NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
            condition.setCode("visit_date");
            condition.setOp("=");
            condition.setValue(visitDate);
            conditionList.add(condition);
            NetWorkMgr.INSTANCE.queryData("mobi2", "q_sfa_visit_plan", null, null, conditionList, handler, null);
        }
    }

    /**
     * 处理拜访计划及拜访记录的加载结果
     */
    public final void applyPlanResult(final String result) {
        // Three stages: write the plan order on a new thread, build the three tab lists
        // concurrently, then zip each list with a location fix and sort it before delivery on the
        // main thread. Merge emits the lists in whatever order their threads finish, so onNext
        // picks the fragment by type, not by arrival order.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                JSONObject properties = DbEditor.INSTANCE.getJson("mobile_store_properties");
                // Read on every result so that fragments created during this pass get the current
                // key.
                searchCode = (properties == null) ? null : properties.getString("searchcode_advanced");
                // The flatMap below starts only after this emits true, so the database write is
                // finished before any list is queried.
                saveVisitSort(result);
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .flatMap(new Function<Boolean, ObservableSource<VisitPlanData>>() {
                    @Override
                    public ObservableSource<VisitPlanData> apply(Boolean aBoolean) {
                        return Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
                            @Override
                            public void subscribe(ObservableEmitter<VisitPlanData> emitter) {
                                // Type 1 marks in-plan stores with state 1 for guids in the
                                // visited set and 2 for guids in the pending set; other stores
                                // keep the state the query returned.
                                VisitPlanData planData = new VisitPlanData();
                                planData.type = 1;
                                List<StoreInfo> planStores = StoreInfo.getInVisitPlanWithoutState();
                                for (StoreInfo storeInfo : planStores) {
                                    String storeGuid = storeInfo.getGuid();
                                    if (inPlanVisitedSet.contains(storeGuid)) {
                                        storeInfo.setState_check(1);
                                    } else if (inPlanPendingSet.contains(storeGuid)) {
                                        storeInfo.setState_check(2);
                                    }
                                }
                                planData.planList = planStores;
                                emitter.onNext(planData);
                                emitter.onComplete();
                            }
                        }).subscribeOn(Schedulers.newThread())
                                .mergeWith(Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<VisitPlanData> emitter) {
                                        // Type 2 applies the same marking to out-of-plan stores,
                                        // using the out-of-plan sets.
                                        VisitPlanData planData = new VisitPlanData();
                                        planData.type = 2;
                                        List<StoreInfo> planStores = StoreInfo.getOutVisitPlanWithoutState();
                                        for (StoreInfo storeInfo : planStores) {
                                            String storeGuid = storeInfo.getGuid();
                                            if (outPlanVisitedSet.contains(storeGuid)) {
                                                storeInfo.setState_check(1);
                                            } else if (outPlanPendingSet.contains(storeGuid)) {
                                                storeInfo.setState_check(2);
                                            }
                                        }
                                        planData.planList = planStores;
                                        emitter.onNext(planData);
                                        emitter.onComplete();
                                    }
                                }).subscribeOn(Schedulers.newThread()))
                                .mergeWith(Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<VisitPlanData> emitter) {
                                        VisitPlanData planData = new VisitPlanData();
                                        planData.type = 3;
                                        // Type 3 passes visited stores on unmarked; sorting then
                                        // orders them by their existing state and distance.
                                        planData.planList = StoreInfo.getVisitedPlan();
                                        emitter.onNext(planData);
                                        emitter.onComplete();
                                    }
                                }).subscribeOn(Schedulers.newThread()));
                    }
                })
                .zipWith(locateObservable(), new BiFunction<VisitPlanData, LocationInfo, VisitPlanData>() {
                    @Override
                    public VisitPlanData apply(VisitPlanData planData, LocationInfo locationInfo) {
                        // Each call gets one plan list and one location emission. sortPlanData
                        // sorts the list in place and returns the same object.
                        return sortPlanData(locationInfo, planData);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VisitPlanData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved at once so back() can cancel even before any list arrives.
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(VisitPlanData planData) {
                        // A fragment is created on the first delivery of its type only. Later
                        // reloads reuse it and just replace its stores. The mode equals the type,
                        // 1 to 3.
                        if (planData.type == 1) {
                            if (inPlanFragment == null) {
                                inPlanFragment = createPlanFragment(1);
                                inPlanFragment.setMode(1);
                                inPlanFragment.setSearchKey(searchCode);
                            }
                            inPlanFragment.setAllStores(planData.planList);
                            inPlanList = planData.planList;
                        } else if (planData.type == 2) {
                            if (outPlanFragment == null) {
                                outPlanFragment = createPlanFragment(2);
                                outPlanFragment.setMode(2);
                                outPlanFragment.setSearchKey(searchCode);
                            }
                            outPlanFragment.setAllStores(planData.planList);
                            outPlanList = planData.planList;
                        } else {
                            if (visitedFragment == null) {
                                visitedFragment = createPlanFragment(3);
                                visitedFragment.setMode(3);
                                visitedFragment.setSearchKey(searchCode);
                            }
                            visitedFragment.setAllStores(planData.planList);
                            visitedList = planData.planList;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure anywhere in querying, locating or sorting shows a toast and
                        // leaves the screen through back().
                        CommonTools.showToast(VisitPlanActivity.this, "系统异常，请重新进入！");
                        back();
                    }

                    @Override
                    public void onComplete() {
                        // An empty fragments list means this is the first completion. The adapter
                        // is then built once, with the three fragments in tab order, and a default
                        // tab is chosen. Later completions only refresh the existing fragments.
                        if (fragments.isEmpty()) {
                            fragments.add(inPlanFragment);
                            fragments.add(outPlanFragment);
                            fragments.add(visitedFragment);
                            FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
                            viewPager.setAdapter(adapter);
                            selectDefaultTab();
                        } else {
                            if (inPlanFragment != null) {
                                inPlanFragment.refreshList(inPlanList);
                            }

                            if (outPlanFragment != null) {
                                outPlanFragment.refreshList(outPlanList);
                            }

                            if (visitedFragment != null) {
                                visitedFragment.refreshList(visitedList);
                            }
                        }

                        // Closed after every pass; on the first pass, loadStoreList below shows it
                        // again straight away.
                        closeWaitDialog();
                        // The location check and the top-bar update happen only on the pass that
                        // follows the store list refresh, not on the initial pass.
                        if (initialLoaded) {
                            if (location == null || location.isEmptyLocate()) {
                                showLocateFailedDialog();
                            }

                            // With no refresh button configured, a null or empty out-of-plan list
                            // shows the refresh text and sets noPlanData so that button reloads; a
                            // non-empty list hides the button.
                            if (!showRefreshBtn) {
                                if (outPlanList == null || outPlanList.isEmpty()) {
                                    topBar.setRightText("刷新");
                                    noPlanData = true;
                                } else {
                                    topBar.setRightVisible(false);
                                    noPlanData = false;
                                }
                            }
                        } else {
                            // Set before loadStoreList so that the chained reload's completion
                            // takes the other branch rather than starting another refresh.
                            initialLoaded = true;
                            loadStoreList();
                        }
                    }
                });
    }

    /**
     * 创建子Fragment
     */
    public final VisitPlanFragment createPlanFragment(final int type) {
        // Builds a tab fragment with the display flags and a click handler that opens
        // StoreVisitActivity for the tapped store. type is the tab number, 1 to 3, sent as
        // EXTRA_TABTYPE; onActivityResult reads that extra from the result data to pick the
        // fragment to refresh.
        VisitPlanFragment planFragment = new VisitPlanFragment();
        planFragment.setSelectable(hiddenStoreProperty);
        planFragment.setShowCreateName(showCreateName);
        planFragment.setEnableMark(showLabelView);
        planFragment.setItemClickListener(new StoreItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StoreInfo storeInfo, int position) {
                planFragment.setPosition(position);
                Intent intent = new Intent(VisitPlanActivity.this, StoreVisitActivity.class);
                intent.putExtra("EXTRA_STOREID", storeInfo.getGuid());
                intent.putExtra("EXTRA_DATA", storeInfo);
                intent.putExtra("EXTRA_TABTYPE", type);
                intent.putExtra("in_store", inStore);
                intent.putExtra("EXTRA_STORE_TYPE", storeInfo.getClient_category());
                // Stores flagged by saveVisitSort (isVisitStore 1) get visit type 0; all others
                // get 1.
                if (storeInfo.getIsVisitStore() == 1) {
                    intent.putExtra("EXTRA_VISITTYPE", 0);
                } else {
                    intent.putExtra("EXTRA_VISITTYPE", 1);
                }

                // Looks for an unfinished visit on today's local date. If it belongs to the tapped
                // store, its visit type wins. If it belongs to another store found locally, the
                // intent is switched to that store and a notice is shown, so the visit in progress
                // is opened instead.
                VisitBeginInfo visitInfo = VisitBeginInfo.getVisitInfoWithNoAssociation(TimeUtil.getLocalDate());
                if (visitInfo != null) {
                    if (storeInfo.getGuid().equals(visitInfo.getSguid())) {
                        intent.putExtra("EXTRA_VISITTYPE", visitInfo.getVisit_type());
                    } else {
                        StoreInfo s = StoreInfo.getStoreWithGuid(visitInfo.getSguid());
                        if (s != null) {
                            storeInfo = s;
                            intent.putExtra("EXTRA_STORE_TYPE", s.getClient_category());
                            intent.putExtra("EXTRA_VISITTYPE", visitInfo.getVisit_type());
                            alertSucc("尚有拜访中门店，请继续完成拜访");
                        }
                    }

                    // Written again because storeInfo may now be the store whose visit is in
                    // progress; if that store was not found, these repeat the tapped store's
                    // values.
                    intent.putExtra("EXTRA_STOREID", storeInfo.getGuid());
                    intent.putExtra("EXTRA_DATA", storeInfo);
                }

                // Request code 0. onActivityResult does not check the request code, only the
                // result code and the tab type.
                VisitPlanActivity.this.startActivityForResult(intent, 0);
            }
        });
        return planFragment;
    }

    /**
     * 对门店进行距离排序
     */
    public final VisitPlanData sortPlanData(final LocationInfo locate, final VisitPlanData planData) {
        // Without a usable fix, every store gets Integer.MAX_VALUE. Within one state the
        // comparator then returns 0, and the stable Collections.sort keeps the query order.
        boolean isLocateNull = false;
        if (locate == null || locate.isEmptyLocate())
            isLocateNull = true;
        List<StoreInfo> planList = planData.planList;
        for (StoreInfo info : planList) {
            if (info != null) {
                if (isLocateNull) {
                    info.setStore_distance(Integer.MAX_VALUE);
                } else {
                    // The distance is cast to int, so any fraction is truncated.
                    int distance = (int)GeoUtil.stringDistance(locate.getLat(), locate.getLng(), info.getLat(), info.getLon());
                    info.setStore_distance(distance);
                }
            }
        }

        //按状态/距离排序
        Collections.sort(planData.planList, new Comparator<StoreInfo>() {
            @Override
            public int compare(StoreInfo store1, StoreInfo store2) {
                // Order: state 1 before everything, then ascending state, then ascending distance.
                // For (state, distance) pairs (2, 50), (0, 300), (1, 900), (0, 120), the result is
                // (1, 900), (0, 120), (0, 300), (2, 50).
                int state1 = store1.getState_check();
                int state2 = store2.getState_check();
                // This case is needed because state 1 must come before state 0, which plain
                // ascending order would not give.
                if(state1 == 1 && state2 != 1) {
                    return -1;
                }else if(state2 == 1 && state1 != 1) {
                    return 1;
                } else if(state1 < state2) {
                    return -1;
                }else if(state1 == state2) {
                    if(store1.getStore_distance() > store2.getStore_distance()) {
                        return 1;
                    }else if(store1.getStore_distance() == store2.getStore_distance()) {
                        return 0;
                    }else {
                        return -1;
                    }
                } else {
                    return 1;
                }
            }
        });
        return planData;
    }

    /**
     * 存储拜访记录的顺序
     */
    public final void saveVisitSort(String visitPlanByDate) {
        // A null or empty result, as passed by the complete callback, leaves the table untouched.
        if(!TextUtils.isEmpty(visitPlanByDate)) {
            JSONArray planArr = JSON.parseArray(visitPlanByDate);
            if(planArr != null) {
                // visit_sort follows each entry's position in the response. An array with guids A
                // then B gives A 0 and B 1, and both get isVisitStore 1.
                int sortIndex = 0;
                for (int i = 0; i < planArr.size(); i++) {
                    JSONObject planJO = planArr.getJSONObject(i);
                    String sguid = planJO.getString("guid");
                    DbQueryHelper.execSql("update store_info set isVisitStore=1,visit_sort=? where guid =?",
                            new Object[]{sortIndex++, sguid});
                }
            }
        }
    }

    /**
     * 定位后刷新拜访计划
     */
    public final void locateAndRefresh() {
        // Runs only after all three lists have been delivered at least once; before that it does
        // nothing and no dialog appears.
        if (inPlanList != null && outPlanList != null && visitedList != null) {
            showWaitDialog("定位中...");
            // Here the location comes first in the zip, and the merged items carry the existing
            // list objects. sortPlanData sets distances and sorts those same lists in place, so
            // onNext has nothing to do and onComplete just hands the fields back to the fragments.
            locateObservable().zipWith(Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
                @Override
                public void subscribe(ObservableEmitter<VisitPlanData> emitter) {
                    VisitPlanData planData = new VisitPlanData();
                    planData.type = 1;
                    planData.planList = inPlanList;
                    emitter.onNext(planData);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.newThread()).mergeWith(Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
                @Override
                public void subscribe(ObservableEmitter<VisitPlanData> emitter) {
                    VisitPlanData planData = new VisitPlanData();
                    planData.type = 2;
                    planData.planList = outPlanList;
                    emitter.onNext(planData);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.newThread())).mergeWith(Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
                @Override
                public void subscribe(ObservableEmitter<VisitPlanData> emitter) {
                    VisitPlanData planData = new VisitPlanData();
                    planData.type = 3;
                    planData.planList = visitedList;
                    emitter.onNext(planData);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.newThread())), new BiFunction<LocationInfo, VisitPlanData, VisitPlanData>() {
                @Override
                public VisitPlanData apply(LocationInfo locationInfo, VisitPlanData planData) {
                    return sortPlanData(locationInfo, planData);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VisitPlanData>() {
                @Override
                public void onSubscribe(Disposable d) {
                    locateDisposable = d;
                }

                @Override
                public void onNext(VisitPlanData planData) {

                }

                @Override
                public void onError(Throwable e) {
                    // On failure only the dialog is closed; the lists keep their previous order.
                    closeWaitDialog();
                }

                @Override
                public void onComplete() {
                    closeWaitDialog();
                    //刷新数据
                    if (inPlanFragment != null) {
                        inPlanFragment.setAllStores(inPlanList);
                        inPlanFragment.refreshList(inPlanList);
                    }

                    if (outPlanFragment != null) {
                        outPlanFragment.setAllStores(outPlanList);
                        outPlanFragment.refreshList(outPlanList);
                    }

                    if (visitedFragment != null) {
                        visitedFragment.setAllStores(visitedList);
                        visitedFragment.refreshList(visitedList);
                    }

                    // The dialog is offered again each time the new fix is empty, so locating can
                    // be retried repeatedly.
                    if (location == null || location.isEmptyLocate()) {
                        showLocateFailedDialog();
                    }
                }
            });
        }
    }

    /**
     * 进入界面时默认选择tab
     */
    public final void selectDefaultTab() {
        // Picks the in-plan tab when it has stores, otherwise the out-of-plan tab when it has
        // stores, otherwise the in-plan tab. Checking a button moves the pager through the
        // listener set in initUI.
        if (inPlanList != null && inPlanList.size() > 0) {
            //有预定拜访，默认选择预定tab
            radioGroup.check(R.id.radiobtn_content);
        } else if (outPlanList != null && outPlanList.size() > 0) {
            //无预定拜访，有未定拜访，选择未定拜访
            radioGroup.check(R.id.radiobtn_content2);
        } else {
            radioGroup.check(R.id.radiobtn_content);
        }
    }

    /**
     * 定位失败，弹窗询问是否重新定位
     */
    public final void showLocateFailedDialog() {
        // Confirming runs locateAndRefresh, which re-sorts the lists already loaded rather than
        // querying them again.
        showMultiAlertDialog(this, "提示", "定位失败，是否确认重新定位？", new Runnable() {
            @Override
            public void run() {
                // 重新定位
                locateAndRefresh();
            }
        });
    }

    @Override
    public void back() {
        // Disposing both subscriptions stops pending main-thread callbacks that would otherwise
        // close dialogs, show toasts or refresh fragments after leaving.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }

        if (locateDisposable != null && !locateDisposable.isDisposed()) {
            locateDisposable.dispose();
        }
        super.back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The tab type defaults to 1, and only tabs 1 and 2
        // update store state and refresh; the visited tab is left as it is.
        if(resultCode == RESULT_OK) {
            int type = data.getIntExtra("EXTRA_TABTYPE", 1);
            if(type == 1 && inPlanFragment != null) {
                inPlanFragment.updateStoreState(this);
                inPlanFragment.refreshList(null);
            }else if(type == 2 && outPlanFragment != null) {
                outPlanFragment.updateStoreState(this);
                outPlanFragment.refreshList(null);
            }
        }
    }

    /**
     * Carries one tab's list through the pipelines: type 1 is in-plan, 2 is out-of-plan, 3 is
     * visited. The private constructor limits creation to the enclosing activity.
     */
    public static class VisitPlanData {
        private List<StoreInfo> planList;
        private int type;

        private VisitPlanData() {
        }
    }

}
