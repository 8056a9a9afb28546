/*
 * Shows today's store visit plan on three swipeable pages (in-plan stores, out-of-plan stores and
 * visited stores) and opens a store visit screen when a row is tapped. The server's plan for today
 * is fetched and written into the local store_info table as visit flags. The three lists are then
 * read back from the database on background threads while a location fix is taken. Out-of-plan and
 * visited lists are sorted by check state and distance from that fix, while the in-plan list is
 * left as read. The radio group and the pager follow each other, and a failed fix leads to a retry
 * that re-sorts the lists already held.
 */
package com.lorsavio.brivolio.project.wtn.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.StoreVisitActivity;
import com.lorsavio.brivolio.adapter.StoreItemAdapter;
import com.lorsavio.brivolio.fragment.VisitPlanFragment;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;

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

import adapter.FragmentPagerAdapter;
import db.DbQueryHelper;
import callback.SuccessCallback;

public class WTNStoreVisitListActivity extends BaseActivity {


    private TopBar topBar;
    private FlowRadioGroup radioGroup;

    //页面
    private VisitPlanFragment contentFragment;
    /**
     * Each page is created in loadPlans when its list first arrives; outFragment holds type 2 and
     * visitedFragment holds type 3, which match pager positions 1 and 2.
     */
    private VisitPlanFragment outFragment;
    private VisitPlanFragment visitedFragment;
    private ViewPager viewPager;
    /**
     * Filled once, in loadPlans' onComplete, in the order in-plan, out-of-plan, visited, so a list
     * index equals both the pager position and the radio button mapping in initUI.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Last fix delivered by locateObservable; it is null until a fix arrives and is checked with
     * isEmptyLocate after each load to decide whether to offer a retry.
     */
    private LocationInfo location;


    String title;
    /**
     * Value of the in_store extra, 0 when absent, passed unchanged to StoreVisitActivity on every
     * row tap.
     */
    int inStore;

    /**
     * Subscriptions of the initial load chain and of the retry chain; back() disposes both before
     * leaving.
     */
    Disposable locateDisposable;
    Disposable refreshDisposable;


    /**
     * Lists as delivered by the initial load. reloadPlans sorts these same objects in place and
     * hands them back to the fragments, and it needs all three to be non-null before it runs.
     */
    private List<StoreInfo> inPlanList;
    private List<StoreInfo> outPlanList;
    private List<StoreInfo> visitedList;



    /**
     * Starts the first load. The wait dialog shown here is closed in loadPlans' onComplete, after
     * the query, the database reads and the location fix have all finished.
     */
    private void initData() {

        showWaitDialog("");
        BaseStoreInfo.clearHistoryVisitState();
        queryVisitPlan(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {

                loadPlans(result);

            }
        });

    }
    /**
     * Binds views and wires the top bar, radio group and pager; it runs before initData, so the
     * listeners exist before any fragment or adapter is set.
     */
    private void initUI() {


        topBar = (TopBar) findViewById(R.id.visit_plan_topbar);
        radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);
        viewPager = (ViewPager) findViewById(R.id.visit_plan_pager);


        topBar.setTitle(title);
        topBar.setTopBarClickListener(
                new TopBarClickListener() {
                    @Override
                    public void leftBtnClick() {
                        back();
                    }

                    @Override
                    public void rightBtnClick() {
                        // Refresh queries the server again and re-applies the visit flags inside
                        // the callback, but it reloads only the in-plan list; the other two pages
                        // keep their data.
                        showWaitDialog("");
                        WTNStoreVisitListActivity.this.queryVisitPlan(new SuccessCallback() {
                            @Override
                            public void doWhenSucc(String result) {
                                closeWaitDialog();
                                WTNStoreVisitListActivity.this.applyVisitState(result);

                                //刷新前台店
                                if (contentFragment != null) {

                                    // Read back from the database after applyVisitState has
                                    // rewritten the visit flags for the new result.
                                    inPlanList = StoreInfo.getInVisitPlan();

                                    contentFragment.setAllStores(inPlanList);
                                    contentFragment.refreshList(inPlanList);

                                }

                            }
                        });
                    }

                }
        );

        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {

                // Only the first page shows the refresh button; each radio button moves the pager
                // to position 0, 1 or 2 with a smooth scroll.
                if (checkedId == R.id.radiobtn_content) {
                    topBar.setRightVisible(true);
                    topBar.setRightText("刷新列表");
                    viewPager.setCurrentItem(0, true);

                } else if (checkedId == R.id.radiobtn_content2) {

                    topBar.setRightVisible(false);
                    viewPager.setCurrentItem(1, true);

                } else if (checkedId == R.id.radiobtn_content3) {

                    topBar.setRightVisible(false);
                    viewPager.setCurrentItem(2, true);

                }
            }
        });

        //添加viewpager的监听事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //页面切换了

                if (position == 0) {
                    // Keeps the radio group in step with swipes; the positions follow the order of
                    // the fragments list.
                    radioGroup.check(R.id.radiobtn_content);
                } else if (position == 1) {
                    radioGroup.check(R.id.radiobtn_content2);
                } else if (position == 2) {
                    radioGroup.check(R.id.radiobtn_content3);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }



    /**
     * Every local store's isVisitStore is reset to 0 before the query, so once applyVisitState
     * runs, only stores in today's returned plan are flagged. On success the callback receives the
     * raw result string.
     */
    private void queryVisitPlan(final SuccessCallback callback) { //查看拜访计划
        DbQueryHelper.execute("update store_info set isVisitStore=0", null);
        final NetResultParser resParser = new NetResultParser(this);
        resParser.setKeepWaitDialog(true);
        resParser.setSuccHandler(callback);
        // The only filter is visit_date equal to the device's current date.
        String today = DateUtil.getCurrentDate();
        List<NetWorkMgr.Condition> whereConditions = new ArrayList<NetWorkMgr.Condition>();
        NetWorkMgr.Condition condition = new NetWorkMgr.Condition();
        condition.setCode("visit_date");
        condition.setOp("=");
        condition.setValue(today);
        whereConditions.add(condition);
        NetWorkMgr.INSTANCE.queryData("mobi2", "q_sfa_visit_plan", null, null, whereConditions, resParser, null);
    }

    /**
     * Starts one location request and emits the received fix three times before completing. Three
     * emissions are needed because each load zips this stream with three plan items, one per page,
     * and zip pairs them one to one; with fewer emissions the unpaired pages would be dropped.
     */
    private Observable locateObservable() {
        return Observable.create(new ObservableOnSubscribe<LocationInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<LocationInfo> emitter) throws Exception {
                LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                    @Override
                    public void onReceive(LocationInfo locationInfo) {
                        // Stored as a side effect so the onComplete handlers can check whether the
                        // fix was empty.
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

    /**
     * Builds the pages from the server result. applyVisitState writes the flags on a new thread,
     * and then the three lists are read and merged, each on its own thread. They therefore arrive
     * in no fixed order and are told apart by type. Each list is zipped with a location fix, and
     * the fragments receive the results on the main thread. The adapter is set only in onComplete,
     * after all three fragments exist.
     */
    private void loadPlans(final String result) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                applyVisitState(result);
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).flatMap(new Function<Boolean, ObservableSource<VisitPlanData>>() {
            @Override
            public ObservableSource<VisitPlanData> apply(Boolean test) throws Exception {
                // Each of the three reads subscribes on its own new thread, so the merge order
                // depends on which query finishes first.
                return Observable.create(new ObservableOnSubscribe<WTNStoreVisitListActivity.VisitPlanData>() {
                    @Override
                    public void subscribe(ObservableEmitter<VisitPlanData> emitter) throws Exception {
                        VisitPlanData data = new VisitPlanData();
                        data.type = 1;
                        data.planList = StoreInfo.getInVisitPlan();
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.newThread()).mergeWith(Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
                    @Override
                    public void subscribe(ObservableEmitter<VisitPlanData> emitter) throws Exception {
                        VisitPlanData data = new VisitPlanData();
                        data.type = 2;
                        data.planList = StoreInfo.getOutVisitPlan();
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.newThread())).mergeWith(Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
                    @Override
                    public void subscribe(ObservableEmitter<VisitPlanData> emitter) throws Exception {
                        VisitPlanData data = new VisitPlanData();
                        data.type = 3;
                        data.planList = StoreInfo.getVisitedPlan();
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.newThread()));
            }
        }).zipWith(locateObservable(), new BiFunction<VisitPlanData, LocationInfo, VisitPlanData>() {
            @Override
            public VisitPlanData apply(VisitPlanData data, LocationInfo locationInfo) throws Exception {
                // In-plan stores keep the order from StoreInfo.getInVisitPlan; only the
                // out-of-plan and visited lists are re-sorted by distance.
                if (data.type == 1) {
                    return data;
                }
                return sortPlanData(locationInfo, data);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VisitPlanData>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Kept so back() can dispose of this chain before the screen closes.
                locateDisposable = d;
            }

            @Override
            public void onNext(VisitPlanData data) {

                // A fragment is created when its type first arrives, with its mode set to the same
                // number. The list is also stored in a field so reloadPlans can re-sort it later.
                if (data.type == 1) {
                    if (contentFragment == null) {
                        contentFragment = newPlanFragment(1);
                        contentFragment.setMode(1);
                    }
                    contentFragment.setAllStores(data.planList);
                    inPlanList = data.planList;
                } else if (data.type == 2) {
                    if (outFragment == null) {
                        outFragment = newPlanFragment(2);
                        outFragment.setMode(2);
                    }
                    outFragment.setAllStores(data.planList);
                    outPlanList = data.planList;
                } else {
                    if (visitedFragment == null) {
                        visitedFragment = newPlanFragment(3);
                        visitedFragment.setMode(3);
                    }
                    visitedFragment.setAllStores(data.planList);
                    visitedList = data.planList;
                }

            }

            @Override
            public void onError(Throwable e) {
                // Any exception thrown in applyVisitState, the list reads, the sort or the
                // location stream ends up here and closes the screen.
                CommonTools.showErrorToast(WTNStoreVisitListActivity.this, "系统异常，请重新进入！");
                back();
            }

            @Override
            public void onComplete() {
                // Added in a fixed order so that pager positions 0, 1 and 2 map to in-plan,
                // out-of-plan and visited.
                fragments.add(contentFragment);
                fragments.add(outFragment);
                fragments.add(visitedFragment);
                closeWaitDialog();

                FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(adapter);

                selectDefaultTab();

                // With a missing or empty fix, every out-of-plan and visited store got distance
                // Integer.MAX_VALUE, so the user is asked whether to locate again.
                if (location == null || location.isEmptyLocate()) {
                    promptLocateRetry();

                }
            }
        });
    }



    /**
     * Re-sorts the lists already held against a new location fix without querying the server
     * again, and is reached from the retry dialog. It does nothing until the initial load has
     * stored all three lists.
     */
    private void reloadPlans() {
        if (inPlanList == null || outPlanList == null || visitedList == null) {
            return ;
        }

        showWaitDialog("定位中...");
        // Here the location stream is the zip source, so the BiFunction receives the location
        // first and the plan data second, the reverse of loadPlans.
        locateObservable().zipWith(Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
            @Override
            public void subscribe(ObservableEmitter<VisitPlanData> emitter) throws Exception {
                VisitPlanData data = new VisitPlanData();
                data.type = 1;
                data.planList = inPlanList;
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).mergeWith(Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
            @Override
            public void subscribe(ObservableEmitter<VisitPlanData> emitter) throws Exception {
                VisitPlanData data = new VisitPlanData();
                data.type = 2;
                // The field list itself is emitted, so sortPlanData reorders outPlanList (and,
                // below, visitedList) in place; onComplete relies on that.
                data.planList = outPlanList;
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())).mergeWith(Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
            @Override
            public void subscribe(ObservableEmitter<VisitPlanData> emitter) throws Exception {
                VisitPlanData data = new VisitPlanData();
                data.type = 3;
                data.planList = visitedList;
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())), new BiFunction<LocationInfo, VisitPlanData, VisitPlanData>() {
            @Override
            public VisitPlanData apply(LocationInfo locationInfo, VisitPlanData data) throws Exception {
                if (data.type == 1) {
                    return data;
                }
                return sortPlanData(locationInfo, data);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VisitPlanData>() {
            @Override
            public void onSubscribe(Disposable d) {
                refreshDisposable = d;
            }

            // Nothing is done per item because the sort has already reordered the field lists; the
            // fragments are refreshed once, in onComplete.
            @Override
            public void onNext(VisitPlanData data) {

            }

            @Override
            public void onError(Throwable e) {
                // Unlike loadPlans, a failure here does not close the screen; the dialog is closed
                // and a retry is offered instead.
                closeWaitDialog();
                promptLocateRetry();
            }

            @Override
            public void onComplete() {
                closeWaitDialog();
                if (contentFragment != null) {
                    contentFragment.setAllStores(inPlanList);
                    contentFragment.refreshList(inPlanList);
                }

                if (outFragment != null) {
                    outFragment.setAllStores(outPlanList);
                    outFragment.refreshList(outPlanList);
                }
                if (visitedFragment != null) {
                    visitedFragment.setAllStores(visitedList);
                    visitedFragment.refreshList(visitedList);
                }

                // If the new fix is still empty the prompt appears again, so the retry can repeat
                // for as long as no fix is obtained.
                if (location == null || location.isEmptyLocate()) {
                    promptLocateRetry();
                }
            }
        });
    }

    /**
     * Opens on in-plan when it has stores, otherwise on out-of-plan when that has stores,
     * otherwise on in-plan again; the visited page is never chosen by default. Checking a button
     * also moves the pager through the listener set in initUI.
     */
    private void selectDefaultTab() {
        if (inPlanList != null && inPlanList.size() > 0) {
            radioGroup.check(R.id.radiobtn_content);
        } else if (outPlanList != null && outPlanList.size() > 0){
            radioGroup.check(R.id.radiobtn_content2);
        } else {
            radioGroup.check(R.id.radiobtn_content);
        }
    }

    /**
     * reloadPlans runs only when the dialog invokes this Runnable.
     */
    private void promptLocateRetry() {
        AbstractBasicActivity.showMultiAlertDialog(WTNStoreVisitListActivity.this, "提示", "定位失败，是否确认重新定位？", new Runnable() {
            @Override
            public void run() {
                reloadPlans();
            }
        } );
    }


    @Override
    public void back() {
        // Both chains are disposed first so that no pending callback updates fragments or dialogs
        // after the screen is left.
        if (locateDisposable != null && !locateDisposable.isDisposed()) {
            locateDisposable.dispose();
        }
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
        super.back();
    }

    /**
     * StoreVisitActivity reports the page type it was started with, which defaults to 1 when the
     * extra is missing. Only pages 1 and 2 are updated, so a result for page 3 changes nothing
     * here. refreshList is passed null here, unlike the reloads, which pass a list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            int tabType = data.getIntExtra("EXTRA_TABTYPE", 1);
            if (tabType == 1) {
                if (contentFragment != null) {
                    contentFragment.updateStoreState(this);
                    contentFragment.refreshList(null);
                }
            } else if (tabType == 2) {
                if (outFragment != null) {
                    outFragment.updateStoreState(this);
                    outFragment.refreshList(null);
                }
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitplan);

        // Both extras are read before initUI, which puts the title on the top bar.
        title = getIntent().getStringExtra("EXTRA_TITLE");
        inStore = getIntent().getIntExtra("in_store", 0);

        initUI();
        initData();
    }

    /**
     * Creates a page whose row tap opens StoreVisitActivity with request code 0. The page type
     * goes into the intent so that onActivityResult knows which page to update.
     */
    private VisitPlanFragment newPlanFragment(final int type) {
        final VisitPlanFragment visitPlanFragment = new VisitPlanFragment();

        visitPlanFragment.setItemClickListener(new StoreItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StoreInfo item, int index) {

                // Records the tapped row in the fragment before the visit screen opens.
                visitPlanFragment.setPosition(index);

                Intent intent = new Intent(WTNStoreVisitListActivity.this, StoreVisitActivity.class);
                intent.putExtra("EXTRA_STOREID", item.getGuid());
                intent.putExtra("EXTRA_TABTYPE", type);
                intent.putExtra("in_store", inStore);
                intent.putExtra("EXTRA_STORE_TYPE", item.getClient_category());

                // EXTRA_VISITTYPE is 0 for stores flagged by today's plan and 1 otherwise, unless
                // an unfinished visit overrides it below.
                if (item.getIsVisitStore() == 1) {
                    intent.putExtra("EXTRA_VISITTYPE", 0);

                } else {
                    intent.putExtra("EXTRA_VISITTYPE", 1);
                }

                // An unfinished visit for today takes precedence. If a different store was tapped,
                // an alert is shown. In either case the intent is redirected to the store and
                // visit type of the visit in progress before the screen opens.
                VisitBeginInfo bInfo = VisitBeginInfo.getVisitInfo(TimeUtil.getLocalDate());
                if (bInfo != null) {

                    //还有为拜访完成的
                    if (!item.getGuid().equals(bInfo.getSguid())) {

                        alertSucc("尚有拜访中门店，请继续完成拜访");
                    }

                    intent.putExtra("EXTRA_VISITTYPE", bInfo.getVisit_type());
                    intent.putExtra("EXTRA_STOREID", bInfo.getSguid());

                    startActivityForResult(intent,0);

                } else {

                    // Both branches start the same screen with request code 0; the page type
                    // already travels in the intent.
                    if (type == 1) {
                        startActivityForResult(intent,0);
                    }else {
                        startActivityForResult(intent,0);
                    }


                }
            }
        });

        return visitPlanFragment;
    }

    /**
     * Carries one page's list through the Rx chains: type 1 is in-plan, 2 is out-of-plan and 3 is
     * visited. These are the same numbers used for fragment modes and EXTRA_TABTYPE.
     */
    class VisitPlanData {
        private int type;
        private List<StoreInfo> planList;

        private VisitPlanData() {}
    }

    /**
     * Sorts data.planList in place and returns the same object. Each non-null store first gets, as
     * its distance, the int-truncated result of GeoUtil.stringDistance from the fix, or
     * Integer.MAX_VALUE when there is no fix. Without a fix the order therefore depends only on
     * check state.
     */
    private VisitPlanData sortPlanData(LocationInfo locationInfo, VisitPlanData data) {

        boolean isEmptyLocate = locationInfo == null || locationInfo.isEmptyLocate();
        for (StoreInfo store : data.planList) {
            if (store != null) {
                store.setStore_distance(isEmptyLocate ? Integer.MAX_VALUE
                        : (int) GeoUtil.stringDistance(locationInfo.getLat(), locationInfo.getLng(), store.getLat(), store.getLon()));
            }
        }

        // Stores with state_check 1 come first, then the rest in ascending state_check, with equal
        // states ordered by ascending distance. For example, states 2, 1, 0 with distances 50,
        // 900, 10 become 1 (900), 0 (10), 2 (50). Collections.sort is stable, so equal state and
        // distance keep their previous order.
        Collections.sort(data.planList, new Comparator<StoreInfo>() {
            @Override
            public int compare(StoreInfo o1, StoreInfo o2) {
                int visit = o1.getState_check();
                int visit2 = o2.getState_check();

                if (visit == 1 && visit2 != 1) {
                    return -1;
                }
                if (visit2 == 1 && visit != 1) {
                    return 1;
                }
                if (visit < visit2) {
                    return -1;
                } else if (visit == visit2) {
                    if ((o1).getStore_distance() > (o2).getStore_distance()) {
                        return 1;
                    } else if ((o1).getStore_distance() == (o2).getStore_distance()) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return 1;
                }
            }
        });
        return data;
    }

    /**
     * Marks each store in the server result as part of today's plan and saves its visit_sort. It
     * relies on queryVisitPlan's earlier reset so that stores dropped from the plan are not left
     * flagged. A null parse result leaves the table unchanged, and a guid with no matching row
     * updates nothing.
     */
    private void applyVisitState(String result) {
        JSONArray arr = JSON.parseArray(result);
        if (arr != null) {
            for (int i=0; i<arr.size(); i++) {
                JSONObject row = arr.getJSONObject(i);
                String sguid = row.getString("guid");
                DbQueryHelper.execute("update store_info set isVisitStore=1,visit_sort=? where guid =?", new Object[]{row.getIntValue("visit_sort"), sguid});
            }
        }
    }

    /**
     * 动态添加门店
     */
    public void addStore(StoreInfo item) {
        // Goes only to the visited page, and is ignored if that page has not been created yet,
        // that is, before the initial load delivers type 3.
        if (visitedFragment != null) visitedFragment.addStore(item);
    }

    /**
     * 在子界面更新门店后, 同步到已拜访列表
     */
    public void updateStoreInFragment(StoreInfo storeInfo) {
        // Has the same effect as addStore: the store is added to the visited page only if that
        // page already exists.
        if (visitedFragment != null) {
            visitedFragment.addStore(storeInfo);
        }
    }
}
