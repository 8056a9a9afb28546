/*
 * Shows the delivery orders queried for the current user id in a searchable list, nearest store
 * first when a location fix is available. refreshOrders merges an optional location request with
 * the order query; both write shared fields (location, fetchedOrders) that its completion handler
 * reads to compute a "{distance}" per store, sort, and copy into allOrders (the full set) and
 * shownOrders (what the adapter renders). applyFilter rebuilds shownOrders from allOrders. Tapping
 * an order that has not started asks for confirmation and posts a status update. initUI must run
 * before any refresh completes, since that code uses adapter and searchView.
 */
package com.lorsavio.brivolio.project.btq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderDetailActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqVisitLineMapActivity;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.lib.tool.util.NavigationUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.config.ServiceNames;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

public class BtqDeliveryOrderListFragment extends Fragment {
    /**
     * Set in onActivityCreated and used as the context for the adapter, dialogs, network parsers
     * and navigation.
     */
    public BaseActivity activity;
    public View rootView;
    /**
     * Built in initUI over shownOrders.
     */
    public CommonAdapter adapter;
    /**
     * Backing list of the adapter; it is only cleared and refilled in place, never reassigned, so
     * the adapter keeps rendering this same reference.
     */
    public List shownOrders=new ArrayList();
    /**
     * Last fetched set before filtering; the source for applyFilter and the route map.
     */
    public List allOrders=new ArrayList();
    /**
     * Hand-off from the query's success callback to the refresh completion handler; reset to null
     * after each refresh so a failed query leaves the lists unchanged.
     */
    public List fetchedOrders;
    /**
     * Last location fix, kept across refreshes so a new fix is requested only when this is null or
     * empty.
     */
    public LocationInfo location;

    /**
     * Subscription of the refresh in flight, disposed before a new refresh starts and when the
     * view is destroyed.
     */
    public Disposable disposable;
    public SearchLayoutView searchView;
    /**
     * Mirrors onHiddenChanged so onResume skips refreshing while the fragment is hidden.
     */
    public boolean hidden;

    /**
     * 应用搜索条件：根据串查询订单、门店名称
     */
    private void applyFilter(String queryStr){
        // Case-sensitive substring match on order number first, then store name; the continue
        // stops an order matching both from being added twice. An empty query matches every order
        // whose number or name is non-null, e.g. query "12" keeps order "A120" whatever its store
        // name.
        shownOrders.clear();
        for(JSONObject store:(List<JSONObject>)allOrders){
            String orderNo=store.getString("auto_num");
            if(orderNo!=null&&orderNo.contains(queryStr)){
                shownOrders.add(store);
                continue;
            }
            String storeName=store.getString("store_name");
            if(storeName!=null&&storeName.contains(queryStr)){
                shownOrders.add(store);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initUI(){
        ImageView emptyView=(ImageView)rootView.findViewById(R.id.panel_emptyview);
        ListView listView=(ListView)rootView.findViewById(R.id.panel_listview);
        searchView=(SearchLayoutView)rootView.findViewById(R.id.search_layout);

        // The image shows whenever shownOrders is empty, including after a filter with no matches.
        listView.setEmptyView(emptyView);
        searchView.setHint("输入订单号或门店信息");
        // The search bar starts hidden.
        searchView.setVisibility(View.GONE);
        searchView.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                applyFilter(key);
            }
        });

        adapter=new CommonAdapter<JSONObject>(activity,R.layout.btq_item_order_delivery,shownOrders) {
            @Override
            public void convert(ViewHolder viewHolder, final JSONObject item, int position) {
                ViewGroup itemLayout=viewHolder.getView(R.id.itemLayout);
                TextView orderNoView=viewHolder.getView(R.id.orderNoView);
                final TextView orderDetailBtn=viewHolder.getView(R.id.orderDetailBtn);
                TextView orderAmountView=viewHolder.getView(R.id.orderAmountView);
                TextView storeNameView=viewHolder.getView(R.id.storeNameView);
                TextView storeAddrView=viewHolder.getView(R.id.storeAddrView);
                TextView storeMasterView=viewHolder.getView(R.id.storeMasterView);
                final TextView orderStatusView=viewHolder.getView(R.id.orderStatusView);
                LabelIconView mobileView=viewHolder.getView(R.id.mobileView);
                LabelIconView distanceView=viewHolder.getView(R.id.distanceView);

                final String orderNo=item.getString("auto_num");
                double orderAmount=item.getDoubleValue("total_amount");
                final String storeName=item.getString("store_name");
                String storeAddr=item.getString("store_addr");
                storeAddr=TextUtils.isEmpty(storeAddr)?"":storeAddr;
                String master=item.getString("master");
                master=TextUtils.isEmpty(master)?"":master;
                final String contact=item.getString("contact");
                // Order id used for the detail screens; startDelivery reads the "guid" key
                // instead.
                final String orderId=item.getString("ord_guid");
                final int distStatus=item.getIntValue("dist_status");
                // Written by refreshOrders only when a location fix existed, so it is absent after
                // a refresh without one.
                double distance=item.getDoubleValue("{distance}");
                orderNoView.setText("订单号: "+orderNo);
                orderAmountView.setText("¥"+StringUtils.formatDecimalPlaces(orderAmount,2));
                storeNameView.setText("门店名称: "+storeName);
                storeAddrView.setText("门店地址: "+storeAddr);
                storeMasterView.setText("店主: "+master);
                if(TextUtils.isEmpty(contact)){
                    mobileView.setVisibility(View.INVISIBLE);
                }else{
                    mobileView.setContent(contact);
                    mobileView.setVisibility(View.VISIBLE);
                }
                // A missing distance or Integer.MAX_VALUE is treated as "no distance" and hides the badge.
                if(!item.containsKey("{distance}")||distance==Integer.MAX_VALUE){
                    distanceView.setVisibility(View.INVISIBLE);
                }else {
                    // Truncated to whole metres, e.g. 1234.7 shows as "1234m".
                    distanceView.setContent((int)distance+"m");
                    distanceView.setVisibility(View.VISIBLE);
                }
                // Any non-zero status shows as in delivery.
                if(distStatus==0){
                    orderStatusView.setText("开始配送");
                }else{
                    orderStatusView.setText("配送中");
                }
                orderDetailBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        BtqOrderDetailActivity.startDetail(activity,orderId,null,null);
                    }
                });

                mobileView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        FileOpenUtil.callPhone(activity,contact);
                    }
                });

                distanceView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Store coordinates are read when tapped and passed as strings, possibly
                        // null if the record lacks them.
                        String longitude=item.getString("store_lon");
                        String latitude=item.getString("store_lat");
                        NavigationUtil.startNavigation(activity,longitude,latitude,storeName);
                    }
                });

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the status at click time rather than the captured distStatus, so
                        // once startDelivery succeeds and sets it to 1, the same row opens the
                        // details without being rebound.
                        if(item.getIntValue("dist_status")==0){
                            //启动配送
                            startDelivery(item,orderStatusView);
                        }else{
                            // Only a value of exactly 1 counts as allocated.
                            int isAlloc=item.getIntValue("is_alloc");
                            //跳转订单详情
                            BtqOrderDetailActivity.launchDetail(activity,orderId,1,null,null,isAlloc==1);
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * 开始配送订单
     * @param item 订单
     * @param tvStatus 订单状态文本
     */
    public final void startDelivery(final JSONObject item, final TextView tvStatus) {
        String message="确认开始配送？";
        // Nothing is sent unless the user confirms the dialog.
        CommonTools.showConfirmPromptDialog(activity,message,null,new Runnable() {
            @Override
            public void run() {
                NetResultParser parser=new NetResultParser(activity);
                parser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String body) {
                        // Updates the in-memory order and the row label directly instead of
                        // refetching; the list is not re-sorted or refiltered.
                        item.put("dist_status",1);
                        tvStatus.setText("配送中");
                        activity.alertSucc("开始配送成功");
                    }
                });

                String ord_guid=item.getString("guid");
                // Tenant and user ids go in the query string; the body carries the update.
                String url= ServiceNames.getServiceName()+"/v1/order/update?tenant_id="+ BaseApplication.getTenantId()+"&emp_guid="+ BaseApplication.getUserGuid();
                // Body shape: "code" names the target, "guid" the record, and "data" the fields to
                // change, here only dist_status set to 1.
                JSONObject request=new JSONObject();
                JSONObject data=new JSONObject();
                request.put("data",data);
                request.put("code","dms_order_dist_dt");
                request.put("guid",ord_guid);
                data.put("dist_status",1);

                NetWorkMgr.INSTANCE.execCloudInterface(url,request,parser);
            }
        });

    }

    /**
     * Emits no items; it completes on the first location callback after storing the fix in
     * location, which is all the merged refresh waits for.
     */
    public final Observable locateObservable(){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                    @Override
                    public void onReceive(LocationInfo locateInfo) {
                        location=locateInfo;
                        e.onComplete();
                    }
                });
            }
        });
    }

    public final Observable queryOrdersObservable(){
        // The wait dialog is shown when the observable is built, before it is subscribed.
        activity.showWaitDialog("界面加载中...");
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                NetResultParser parser=new NetResultParser(activity);
                parser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String body) {
                        JSONObject resultObj=JSON.parseObject(body);
                        if(resultObj!=null){
                            // Only the "records" array is kept; if the body is not a JSON object,
                            // fetchedOrders stays null.
                            fetchedOrders=JSON.parseArray(resultObj.getString("records"),JSONObject.class);
                        }
                    }
                });
                // Completing in the finally callback lets the merged stream finish on failure too,
                // in which case fetchedOrders is null.
                parser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        e.onComplete();
                    }
                });
                String url= ServiceNames.getServiceName()+"/v1/order/query?tenant_id="+ BaseApplication.getTenantId()+"&emp_guid="+ BaseApplication.getUserGuid();
                NetWorkMgr.INSTANCE.execCloudInterface(url,"get_my_dist_orders",null,null,null,parser);
            }
        });
    }

    /**
     * 打开拜访路线图
     */
    public void openVisitLineMap(){
        // The full unfiltered list is handed over through a static setter before the activity
        // starts.
        BtqVisitLineMapActivity.setStoreList(allOrders);
        Intent intent=new Intent(activity, BtqVisitLineMapActivity.class);
        activity.startActivity(intent);
    }

    public final void refreshOrders(final boolean revertCondation, Runnable callback){
        // Disposing the previous refresh keeps its completion from running after this one starts.
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
        List observables=new ArrayList();
        // A location request is added only when no usable fix is cached; otherwise the stored one
        // is reused for distances.
        if(location==null||location.isEmptyLocate()){
            observables.add(locateObservable());
        }
        observables.add(queryOrdersObservable());

        // mergeDelayError finishes only after every source has terminated, and observeOn moves the
        // completion to the main thread where the lists and adapter are changed.
        Observable.mergeDelayError(observables).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable=d;
            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {
                // An error is handled like completion, so whatever the query managed to store is
                // still shown.
                onComplete();
            }

            @Override
            public void onComplete() {
                // Null means the query failed or returned nothing parseable, so the current list
                // stays as it is.
                if(fetchedOrders!=null){
                    //计算当前的店铺距离，并排序
                    if(location!=null&&!location.isEmptyLocate()){
                        double destLat=location.getDoubleLat();
                        double destLng=location.getDoubleLng();
                        for(JSONObject store:(List<JSONObject>)fetchedOrders){
                            // Distance from the current fix to each store, stored under the key
                            // the adapter reads for the distance badge.
                            double distance=GeoUtil.safeDistance(destLat,destLng,store.getDoubleValue("store_lat"),store.getDoubleValue("store_lon"));
                            store.put("{distance}",distance);
                        }
                        // Ascending, so the nearest store comes first; stores lacking coordinates
                        // read 0.0 from getDoubleValue.
                        Collections.sort(fetchedOrders, new Comparator<JSONObject>() {
                            @Override
                            public int compare(JSONObject o1, JSONObject o2) {
                                return Double.compare(o1.getDoubleValue("{distance}"),o2.getDoubleValue("{distance}"));
                            }
                        });
                    }
                    //刷新界面
                    allOrders.clear();
                    shownOrders.clear();
                    allOrders.addAll(fetchedOrders);
                    shownOrders.addAll(fetchedOrders);

                    // When true, any search text is cleared by setting the content to an empty
                    // string; notifying the adapter directly is left to the case where the box is
                    // already empty.
                    if(revertCondation){
                        //撤销之前的搜索条件
                        if(searchView.isContentEmpty()) {
                            adapter.notifyDataSetChanged();
                        }else{
                            searchView.setContent("");
                        }
                    }else if(searchView.isContentEmpty()) {
                        adapter.notifyDataSetChanged();
                    }else{
                        //应用搜索条件
                        applyFilter(searchView.getContent());
                    }
                }
                // Cleared even when nothing was applied, so the next refresh never reuses this
                // batch.
                fetchedOrders=null;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity=(BaseActivity) getActivity();
        // Null only if onCreateView returned no view; then the error is shown and initUI is
        // skipped.
        rootView=getView();
        if(rootView == null){
            CommonTools.showErrorToast(activity,"界面加载异常");
            return;
        }

        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not applied.
        View v=inflater.inflate(R.layout.common_querylist_fragment2,null);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the refresh in flight stops its completion from touching views that no longer
        // exist.
        if(disposable!=null){
            disposable.dispose();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden=hidden;
        // Each time the fragment becomes visible it refetches and clears any search.
        if(!hidden) {
            refreshOrders(true,null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not refreshed on resume; onHiddenChanged refreshes it once it is
        // shown.
        if(!hidden) {
            refreshOrders(true,null);
        }
    }
}
