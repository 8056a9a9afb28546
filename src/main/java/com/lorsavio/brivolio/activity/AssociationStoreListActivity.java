/*
 * Shows the stores linked to one employee, whose guid comes in the EXTRA_DATA extra, ordered by
 * distance from the device's current position. Each resume cancels any load still running, then
 * queries the stores on a background thread and zips the result with a single location fix. The
 * zip function sets each store's distance and sorts the list. On the main thread the result goes
 * to a VisitPlanFragment, which is built once and reused, and that fragment is put into the
 * container when the stream completes. Tapping a store opens StoreVisitActivity as an associated
 * visit, and a RESULT_OK return refreshes the list.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.action.AssociationUserListAction;
import com.lorsavio.brivolio.adapter.StoreItemAdapter;
import com.lorsavio.brivolio.fragment.VisitPlanFragment;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.xiaojinzi.component.anno.RouterAnno;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import callback.SuccessCallback;

@RouterAnno(hostAndPath = "sale/activity_association_storelist")
public class AssociationStoreListActivity extends BaseActivity {

    public VisitPlanFragment fragment;
    /**
     * Holds the subscription of the current load so that a reload, back() or onDestroy() can
     * cancel it.
     */
    public Disposable disposable;

    public String empGuid;
    public boolean showCreateName;
    public String orderType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_select_activity);

        // 账户guid
        empGuid = getIntent().getStringExtra("EXTRA_DATA");

        // showCreateName stays false when no "mobile_store_properties" JSON is stored.
        JSONObject object = DbEditor.INSTANCE.getJson("mobile_store_properties");
        if (object != null) {
            showCreateName = object.getBooleanValue("showCreateName");
        }
        orderType = OrderUtils.getCachedOrderUiMode();

        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from StoreVisitActivity, so the list and
        // the distances are fetched again each time.
        initData();
    }

    private void initData() {
        // Cancels an unfinished earlier load first, so two loads never feed the same fragment at
        // once.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        showWaitDialog("加载界面中...");

        // 获取门店
        Observable.create(new ObservableOnSubscribe<VisitPlanData>() {
            @Override
            public void subscribe(final ObservableEmitter<VisitPlanData> e) {
                NetResultParser queryDataHandler = new NetResultParser(AssociationStoreListActivity.this);
                queryDataHandler.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String content) {
                        VisitPlanData planData = new VisitPlanData();
                        planData.planList = JSON.parseArray(content, StoreInfo.class);
                        // The network result is emitted here, and the finally callback completes
                        // the stream afterwards; if the query never succeeds, the stream completes
                        // with no item, and zip then emits nothing.
                        e.onNext(planData);
                    }
                });
                queryDataHandler.setFinallyCallback(new Runnable() {

                    @Override
                    public void run() {
                        e.onComplete();
                    }
                });
                List<NetWorkMgr.Condition> conditions = new ArrayList<>();

                NetWorkMgr.Condition condition = new NetWorkMgr.Condition();

                condition.setCode("emp_guid");
                condition.setOp("=");
                condition.setValue(empGuid);
                conditions.add(condition);

                // 只获取已审核门店
                if ("sale/wtn_association_userlist".equals(AssociationUserListAction.funcCode)) {
                    // The query always filters on emp_guid; a second condition, audit_status =
                    // "1", is added only when the shared funcCode matches this route.
                    condition = new NetWorkMgr.Condition();

                    condition.setCode("audit_status");
                    condition.setOp("=");
                    condition.setValue("1");
                    conditions.add(condition);
                }

                NetWorkMgr.INSTANCE.queryData(null,
                        "get_store_by_emp_hzw",
                        null,
                        null,
                        conditions,
                        queryDataHandler,
                        null);
            }
        }).subscribeOn(Schedulers.newThread())          // 获取门店在子线程
                .zipWith(createLocationObservable(), new BiFunction<VisitPlanData, LocationInfo, VisitPlanData>() {
                    @Override
                    public VisitPlanData apply(VisitPlanData visitPlanData, LocationInfo locationInfo) {
                        // 获取完门店、位置之后计算门店距离并排序
                        return assignDistanceAndSort(locationInfo, visitPlanData);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VisitPlanData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping d in the field is what lets the later dispose() calls stop this
                        // chain.
                        disposable = d;
                    }

                    @Override
                    public void onNext(VisitPlanData visitPlanData) {
                        // On later loads the existing fragment is reused, and only its store list
                        // is replaced.
                        if (fragment == null) {
                            fragment = buildVisitPlanFragment();
                        }
                        fragment.setAllStores(visitPlanData.planList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 系统异常
                        alertError("系统异常，请重新进入！");
                        back();
                    }

                    @Override
                    public void onComplete() {
                        // The fragment is null here when the query produced no item, and in that
                        // case no fragment is shown.
                        if (fragment != null) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment, fragment);
                            // commitAllowingStateLoss avoids an exception if completion arrives
                            // after the activity has saved its state.
                            transaction.commitAllowingStateLoss();
                        }
                    }
                });
    }

    private void initUI() {
        TopBar topbar = (TopBar) findViewById(R.id.topbar);
        topbar.setTitle("协访门店");
        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                back();
            }
        });
    }

    /**
     * 创建定位任务
     */
    public final Observable createLocationObservable() {
        // Emits the first location received and completes at once, so the zip gets exactly one
        // LocationInfo.
        return Observable.create(new ObservableOnSubscribe<LocationInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LocationInfo> e) {
                LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                    @Override
                    public void onReceive(LocationInfo mIOLocationBean) {
                        e.onNext(mIOLocationBean);
                        e.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * 创建拜访门店Fragment
     *
     * @return VisitPlanFragment
     */
    public final VisitPlanFragment buildVisitPlanFragment() {
        // This local shadows the field; the click listener below uses this instance.
        VisitPlanFragment fragment = new VisitPlanFragment();

        fragment.setShowRemark(false);
        fragment.setCheckStateParams(true, empGuid);
        fragment.setShowCreateName(showCreateName);
        fragment.setOrderField(orderType);

        fragment.setItemClickListener(new StoreItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final StoreInfo item, int position) {
                fragment.setPosition(position);

                Intent intent = new Intent(AssociationStoreListActivity.this, StoreVisitActivity.class);
                // 是否是协访
                intent.putExtra("EXTRA_ISASSOCIATION", true);
                // 将门店信息传递过去
                intent.putExtra("EXTRA_DATA", item);
                // 门店id
                intent.putExtra("EXTRA_STOREID", item.getGuid());
                // 门店类型
                intent.putExtra("EXTRA_STORE_TYPE", item.getClient_category());
                // 拜访门店时对应的拜访guid
                intent.putExtra("EXTRA_LINKVISITGUID", item.getVisit_guid());
                // 协访员工guid
                intent.putExtra("EXTRA_ASSOCIATE_LINKEMPID", AssociationStoreListActivity.this.empGuid);
                // The request code is not checked in onActivityResult; any RESULT_OK return
                // triggers a refresh.
                startActivityForResult(intent, 0);
            }
        });
        return fragment;
    }

    /**
     * 计算每个门店对应的距离
     */
    public final VisitPlanData assignDistanceAndSort(LocationInfo locationInfo, VisitPlanData visitPlanData) {

        boolean locationFailure = false;
        // A null or empty fix marks the whole pass as failed, not single stores.
        if (locationInfo == null || locationInfo.isEmptyLocate()) {
            locationFailure = true;
        }
        for (StoreInfo store : visitPlanData.planList) {
            if (store != null) {
                int distance;
                if (locationFailure) {
                    // Every store then gets the same distance, so the sort compares them all as
                    // equal and, being stable, keeps the server's order.
                    distance = Integer.MAX_VALUE;       // 定位失败距离给无限大
                } else {
                    distance = (int) GeoUtil.stringDistance(locationInfo.getLat(),
                            locationInfo.getLng(),
                            store.getLat(), store.getLon());
                }
                // Null entries are skipped here and keep whatever distance they had.
                store.setStore_distance(distance);
            }
        }
        // 按距离有小到大排列
        Collections.sort(visitPlanData.planList, new Comparator<StoreInfo>() {
            @Override
            public int compare(StoreInfo o1, StoreInfo o2) {
                // Sorts ascending, so distances 120, 45 and 800 end up as 45, 120, 800.
                if (o1.getStore_distance() > o2.getStore_distance()) {
                    return 1;
                } else if (o1.getStore_distance() == o2.getStore_distance()) {
                    return 0;
                }
                return -1;
            }
        });

        return visitPlanData;
    }

    @Override
    public void back() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.back();
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            try {
                if (fragment != null) {
                    // Errors during the refresh are caught and printed, so a failed update leaves
                    // the current list on screen.
                    fragment.updateStoreState(this);
                    fragment.refreshList(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The private constructor limits construction to the enclosing activity; planList is filled
     * straight from the parsed JSON array.
     */
    public static class VisitPlanData {
        private List<StoreInfo> planList;

        private VisitPlanData() {

        }
    }
}
