/*
 * Builds a store-visit screen whose stores are split across three pager pages: active plans,
 * inactive plans and stores already visited. On create, and again after a RESULT_OK activity
 * result, a store query is zipped with a single location fix. Each store then gets a distance and
 * the list is sorted and cached in storeList. loadVisitPlans splits the list into three
 * VisitPlanData buckets and, on the main thread, hands each bucket to a lazily created fragment.
 * The first completed load builds the pager; later loads only reload the fragments. startLoading
 * re-sorts the cached list without querying again, using the shared sortByActualNum flag.
 */
package com.lorsavio.brivolio.project.ygf.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.ygf.fragment.YgfStoreVisitListFragment;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locate.util.GeoUtil;

import adapter.FragmentListAdapter;
import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 门店拜访列表，分为有效计划、失效计划、已拜访三页
 */
public class YgfStoreVisitListActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitplan);
        // The title must be read before initUI, which passes it to the top bar.
        title = getIntent().getStringExtra("EXTRA_TITLE");

        initUI();

        //清理历史拜访状态
        BaseStoreInfo.clearHistoryVisitState();

        //查询门店数据并进行拜访状态更新
        loadVisitPlans(createStoreLocationObservable());
    }

    /**
     * Holds the subscription from the latest loadVisitPlans call. Each new load overwrites it, so
     * back() disposes only the most recent pipeline.
     */
    public Disposable disposable;

    @Override
    public void back() {
        // Disposing before leaving stops pending bucket emissions from reaching the fragments or
        // closing the dialog after the screen is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.back();
    }

    /**
     * 创建定位结果监听
     */
    private Observable createLocationObservable() {
        // Emits the first location received and then completes. RxJava ignores any later onReceive
        // calls on a completed emitter, so the stream yields exactly one LocationInfo.
        return Observable.create(new ObservableOnSubscribe<LocationInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<LocationInfo> emitter) {
                LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                    @Override
                    public void onReceive(LocationInfo locationInfo) {
                        emitter.onNext(locationInfo);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * 对已有门店数据重新排序
     */
    public final Observable createStoreObservable() {
        // Re-sorts the cached storeList in place on a new thread and emits that same list
        // instance. storeList must already be set by an earlier location-backed load through
        // applyLocationDistances, otherwise the sort has no list.
        return Observable.create(new ObservableOnSubscribe<List<StoreInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<StoreInfo>> emitter) {
                sortStoreList();

                emitter.onNext(storeList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * 创建查询门店列表的observable对象
     */
    public final Observable createQueryStoreObservable() {
        return Observable.create(new ObservableOnSubscribe<List<StoreInfo>>() {
            // The list belongs to this ObservableOnSubscribe instance, so results add up across
            // repeated subscriptions to one observable. Each call to createQueryStoreObservable
            // starts with a fresh empty list.
            private List<StoreInfo> list = new ArrayList<>();

            @Override
            public void subscribe(final ObservableEmitter<List<StoreInfo>> emitter) {
                MivaTraResultParser parser = new MivaTraResultParser(YgfStoreVisitListActivity.this);
                parser.setKeepWaitDialog(true);
                parser.setQuerySuccListener(new QueryResultCallback() {
                    @Override
                    public void doWhenSucc(QueryResultInfo resultInfo) {
                        List<JSONObject> jsonList = resultInfo.fetchJsonListResult();
                        for(JSONObject jsonObj : jsonList) {
                            StoreInfo storeInfo = JSON.parseObject(jsonObj.toJSONString(), StoreInfo.class);
                            // These fields are read explicitly from the raw JSON as ints.
                            // fastjson's getIntValue yields 0 for an absent key, so a store
                            // missing is_active later lands on the inactive page.
                            storeInfo.setState_check(jsonObj.getIntValue("status"));
                            storeInfo.setTarget_num(jsonObj.getIntValue("target_num"));
                            storeInfo.setActual_num(jsonObj.getIntValue("actual_num"));
                            storeInfo.setIs_active(jsonObj.getIntValue("is_active"));
                            list.add(storeInfo);
                        }
                    }
                });
                // Emission happens here rather than in doWhenSucc, so the emitted list holds
                // whatever doWhenSucc added before this runs. If doWhenSucc never ran, an empty
                // list is emitted and the screen shows three empty pages rather than an error.
                parser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        emitter.onNext(list);
                        emitter.onComplete();
                    }
                });
                // The query is scoped to the current tenant and employee through the two
                // parameters.
                QueryInfo queryInfo = new QueryInfo.Builder("97AFA9D5DBFB3CCEE050840A063911A4")
                        .addParameter("tenant_id", BaseApplication.getTenantId())
                        .addParameter("emp_guid", BaseApplication.getUserGuid())
                        .build();
                QueryExecutor.execute(queryInfo, parser);
            }
        });
    }

    /**
     * 创建查询门店定位距离的observable对象
     * 实现门店列表+定位两个观察者的合并观察功能
     */
    public final Observable createStoreLocationObservable() {
        // zip pairs the single store list with the single location, so apply runs once. It writes
        // each store's distance, sorts and caches the list through applyLocationDistances, then
        // passes the same list on. The outer subscribeOn moves the query subscription off the
        // caller's thread, because createQueryStoreObservable sets no scheduler itself.
        return createQueryStoreObservable().zipWith(createLocationObservable(), new BiFunction<List<StoreInfo>, LocationInfo, List<StoreInfo>>() {
            @Override
            public List<StoreInfo> apply(List<StoreInfo> storeInfos, LocationInfo locationInfo) {
                applyLocationDistances(locationInfo, storeInfos);
                return storeInfos;
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * 加载拜访计划，将拜访计划按照状态分类进行展示
     */
    public final void loadVisitPlans(Observable<List<StoreInfo>> observable) {
        // The dialog opened here is closed only in onComplete. On error the screen instead shows a
        // toast and goes back.
        showWaitDialog("加载界面中...");
        observable.flatMap(new Function<List<StoreInfo>, ObservableSource<VisitPlanData>>() {
            @Override
            public ObservableSource<VisitPlanData> apply(final List<StoreInfo> storeInfos) {
                // Splits the stores into three buckets on a new thread and emits one VisitPlanData
                // per bucket.
                return Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
                    @Override
                    public void subscribe(ObservableEmitter<VisitPlanData> emitter) {
                        List<StoreInfo> plan1 = new ArrayList<>();
                        List<StoreInfo> plan2 = new ArrayList<>();
                        List<StoreInfo> plan3 = new ArrayList<>();
                        for (StoreInfo storeInfo : storeInfos) {
                            int statusIsActive = storeInfo.getIs_active();
                            int statusVisit = storeInfo.getState_check();

                            // The visit state decides first and is_active second. For example,
                            // state 2 with is_active 0 still goes to the visited page, while state
                            // 1 with is_active 1 goes to the active page.
                            if(statusVisit == 2) {
                                plan3.add(storeInfo);//已拜访
                            } else {
                                if(statusVisit == 1) {//进行中，非当前正在拜访的门店改为未开始
                                    // Only the store recorded in today's VisitBeginInfo keeps
                                    // state 1. Every other in-progress store is shown as not
                                    // started, and so is every in-progress store when no record
                                    // exists for today.
                                    VisitBeginInfo visitBeginInfo = VisitBeginInfo.getVisitInfo(TimeUtil.getLocalDate());
                                    if (visitBeginInfo != null) {
                                        String sguid = visitBeginInfo.getSguid();
                                        if(sguid == null || !sguid.equals(storeInfo.getGuid())) {
                                            storeInfo.setState_check(0);
                                        }
                                    } else {
                                        storeInfo.setState_check(0);
                                    }
                                }
                                // Any value other than 1, including the 0 from a missing key,
                                // counts as inactive.
                                if(statusIsActive == 1)
                                    plan1.add(storeInfo);//有效
                                else
                                    plan2.add(storeInfo);//无效
                            }

                        }
                        // All three buckets are always emitted in the order 1, 2, 3, even when
                        // empty. onNext therefore creates all three fragments before onComplete
                        // uses them.
                        VisitPlanData planData1 = new VisitPlanData();
                        planData1.type = 1;
                        planData1.planList = plan1;
                        emitter.onNext(planData1);

                        VisitPlanData planData2 = new VisitPlanData();
                        planData2.type = 2;
                        planData2.planList = plan2;
                        emitter.onNext(planData2);

                        VisitPlanData planData3 = new VisitPlanData();
                        planData3.type = 3;
                        planData3.planList = plan3;
                        emitter.onNext(planData3);

                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.newThread());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VisitPlanData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(VisitPlanData value) {
                        // Each fragment is created once and reused on later loads, and
                        // setStoreList replaces its list. The final else branch handles type 3.
                        if(value.type == 1) {
                            if(activeFragment == null) {
                                activeFragment = new YgfStoreVisitListFragment();
                                activeFragment.setPlanType(1);
                            }
                            activeFragment.setStoreList(value.planList);
                        } else if(value.type == 2) {
                            if(inactiveFragment == null) {
                                inactiveFragment = new YgfStoreVisitListFragment();
                                inactiveFragment.setPlanType(2);
                            }
                            inactiveFragment.setStoreList(value.planList);
                        } else {
                            if(completedFragment == null) {
                                completedFragment = new YgfStoreVisitListFragment();
                                completedFragment.setPlanType(3);
                            }
                            completedFragment.setStoreList(value.planList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonTools.showErrorToast(YgfStoreVisitListActivity.this, "系统异常，请重新进入！");
                        back();
                    }

                    @Override
                    public void onComplete() {
                        // fragments is empty only on the first completed load. The order added
                        // here gives pages 0, 1 and 2, matching the three radio buttons in initUI.
                        // Later loads keep the adapter and just reload the lists set in onNext.
                        if(fragments.isEmpty()) {
                            fragments.add(activeFragment);
                            fragments.add(inactiveFragment);
                            fragments.add(completedFragment);
                            FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
                            pager.setAdapter(adapter);
                            // Checking the first button fires the checked-change listener, which
                            // moves the pager to page 0.
                            radioGroup.check(R.id.radiobtn_content);
                        } else {
                            activeFragment.reloadList();
                            inactiveFragment.reloadList();
                            completedFragment.reloadList();
                        }

                        closeWaitDialog();
                    }
                });
    }

    public FlowRadioGroup radioGroup;
    public ViewPager pager;
    public YgfStoreVisitListFragment activeFragment, inactiveFragment, completedFragment;
    public ArrayList fragments = new ArrayList<>();

    /**
     * Looks up the top bar, radio group and pager and wires their listeners. The radio group and
     * pager are kept in step both ways through a fixed mapping from page 0, 1 and 2 to the three
     * button ids.
     */
    private void initUI() {
        TopBar topBar = (TopBar)findViewById(R.id.visit_plan_topbar);
        radioGroup = (FlowRadioGroup)findViewById(R.id.radiogroup);
        pager = (ViewPager)findViewById(R.id.visit_plan_pager);

        topBar.setTitle(title);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                // The second argument, true, makes the pager scroll smoothly to the chosen page
                // rather than jump.
                if(checkedId == R.id.radiobtn_content) {
                    pager.setCurrentItem(0, true);
                } else if(checkedId == R.id.radiobtn_content2) {
                    pager.setCurrentItem(1, true);
                } else if(checkedId == R.id.radiobtn_content3) {
                    pager.setCurrentItem(2, true);
                }
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page, for example by swiping, checks the matching button so the tabs
                // follow the pager.
                if(position == 0) {
                    radioGroup.check(R.id.radiobtn_content);
                } else if(position == 1) {
                    radioGroup.check(R.id.radiobtn_content2);
                } else if(position == 2) {
                    radioGroup.check(R.id.radiobtn_content3);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 重新排序并刷新
     */
    public void startLoading() {
        // Neither queries nor locates again. It re-sorts the storeList from the last
        // location-backed load with the current sortByActualNum value and redistributes it into
        // the three pages.
        loadVisitPlans(createStoreObservable());
    }

    public boolean getSortByActualNum() {
        return sortByActualNum;
    }

    public void setSortByActualNum(boolean sortByActualNum) {
        this.sortByActualNum = sortByActualNum;
    }

    /**
     * Read by the comparator in sortStoreList on a background thread, so a change takes effect on
     * the next sort.
     */
    public boolean sortByActualNum;

    public final void applyLocationDistances(LocationInfo locInfo, List<StoreInfo> storeInfos) {
        // Without a usable location every store gets Integer.MAX_VALUE. All distances are then
        // equal, so sorting by distance leaves the query order unchanged.
        boolean isEmptyLoc = (locInfo == null || locInfo.isEmptyLocate());
        for(StoreInfo storeInfo : storeInfos) {
            if(storeInfo == null) {
                continue;
            }

            // The cast to int drops any fractional part of the distance.
            int distance = isEmptyLoc ? Integer.MAX_VALUE : (int)GeoUtil.stringDistance(locInfo.getLat(), locInfo.getLng(), storeInfo.getLat(), storeInfo.getLon());
            storeInfo.setStore_distance(distance);
        }
        // The list is cached by reference, so the sort below and later startLoading calls work on
        // this same list object.
        storeList = storeInfos;
        sortStoreList();
    }

    public List<StoreInfo> storeList;
    public String title;

    /**
     * 排序逻辑：
     * 按拜访数量排序时数量多的在前，否则按距离由近到远
     */
    public final void sortStoreList() {
        // Collections.sort is stable, so equal keys keep their previous order. For example, actual
        // counts 3, 5, 5 for stores A, B, C sort to B, C, A when sortByActualNum is set. Distances
        // 200, 50, MAX_VALUE sort to 50, 200, MAX_VALUE when it is not.
        Collections.sort(storeList, new Comparator<StoreInfo>() {
            @Override
            public int compare(StoreInfo o1, StoreInfo o2) {
                int d1 = o1.getStore_distance();
                int d2 = o2.getStore_distance();

                int a1 = o1.getActual_num();
                int a2 = o2.getActual_num();
                if(YgfStoreVisitListActivity.this.sortByActualNum) {
                    if(a1 < a2) {
                        return 1;
                    } else if(a1 > a2) {
                        return -1;
                    }
                    return 0;
                }
                else {
                    if (d1 < d2) {
                        return -1;
                    }
                    if (d1 > d2) {
                        return 1;
                    }
                    return 0;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a full reload with a fresh query and location. Any other result
        // leaves the pages as they were.
        if(resultCode != RESULT_OK) {
            return;
        }
        loadVisitPlans(createStoreLocationObservable());
    }

    /**
     * Carries one bucket from loadVisitPlans to its observer: type 1 for active, 2 for inactive, 3
     * for visited. The private constructor means only the enclosing activity creates instances.
     */
    public class VisitPlanData {
        private int type;
        private List<StoreInfo> planList;

        private VisitPlanData() {
        }
    }
}
