/*
 * Shows a searchable list of stock-up orders from a cloud query, optionally sorted by distance
 * from the device. It lets the user select several orders, all from one warehouse, and passes them
 * on to a detail screen. onActivityCreated reads the stored config, builds the list in initUI,
 * then calls loadData. loadData merges an optional location request with the order request and,
 * once both finish, fills allList and displayList on the main thread. selectedMap, warehouseId and
 * warehouseName hold the selection across searches. records is a one-shot buffer between the
 * network callback and the merge completion.
 */
package com.lorsavio.brivolio.project.btq.fragment;

import android.os.Bundle;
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
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.btq.activity.BtqOrderDetailActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqStockUpOrderDetailActivity;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.config.ServiceNames;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

public class BtqStockUpOrderListFragment extends Fragment {
    public BaseActivity activity;
    public View rootView;
    public CommonAdapter adapter;
    /**
     * Chooses which cloud query function requestOrderList calls; it comes from the stored
     * "order_cfginfo" JSON and is false when that entry is absent.
     */
    public boolean showAllOrder;
    /**
     * Subscription of the merged load, kept so onDestroyView can dispose it while a request is
     * still pending.
     */
    public Disposable disposable;
    /**
     * Cached across loads; loadData adds a location request only while this is null or reports an
     * empty locate.
     */
    public LocationInfo location;
    public SearchLayoutView searchLayout;
    /**
     * Raw parsed result of the last order request, set by the success handler, read in onComplete
     * and reset to null there.
     */
    public List records;
    /**
     * Backing list of the adapter: a filtered view over allList, which always holds the full last
     * result.
     */
    public List displayList = new ArrayList();
    public List allList = new ArrayList();
    /**
     * Maps order guid to its JSON; every entry shares the warehouse held in warehouseId.
     */
    public HashMap selectedMap = new HashMap();
    /**
     * Warehouse of the current selection, null whenever selectedMap is empty.
     */
    public String warehouseId;
    public String warehouseName;

    /**
     * Drops the selection and warehouse lock, then reloads with revertCondation true so any search
     * text is cleared as well.
     */
    public void reload(){
        selectedMap.clear();
        warehouseId = null;
        warehouseName = null;
        loadData(true, null);
    }

    private void initUI() {
        ImageView emptyView = rootView.findViewById(R.id.panel_emptyview);
        ListView listView = rootView.findViewById(R.id.panel_listview);
        View submitBtn = rootView.findViewById(R.id.submitBtn);
        searchLayout = rootView.findViewById(R.id.search_layout);
        listView.setEmptyView(emptyView);
        searchLayout.setHint("请输入仓库或下单人名称");
        searchLayout.setVisibility(View.VISIBLE);
        submitBtn.setVisibility(View.VISIBLE);

        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitSelected();
            }
        });

        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String s) {
                filterList(s);
            }
        });
        // Checked state is taken from selectedMap on every bind, so reused rows and filtered lists
        // always show the right selection.
        adapter = new CommonAdapter<JSONObject>(activity, R.layout.btq_item_order_stockup, displayList) {
            @Override
            public void convert(ViewHolder holder, JSONObject item, int position) {
                ViewGroup itemLayout = holder.getView(R.id.itemLayout);
                final CheckableImageView selectView = holder.getView(R.id.selectView);
                final TextView orderNoView = holder.getView(R.id.orderNoView);
                TextView orderDetailBtn = holder.getView(R.id.orderDetailBtn);
                TextView orderAmountView = holder.getView(R.id.orderAmountView);
                final LabelIconView distanceView = holder.getView(R.id.distanceView);
                final TextView orderEmpView = holder.getView(R.id.orderEmpView);
                final TextView warehouseView = holder.getView(R.id.wareHouseView);
                final String guid = item.getString("guid");
                final String inventory_id = item.getString("inventory_id");
                final String inventory_name = item.getString("inventory_name");
                // The "{distance}" key exists only when onComplete had a location, so the
                // containsKey check separates a missing distance from a real zero.
                final double distance = item.getDoubleValue("{distance}");
                orderNoView.setText("订单号: " + item.getString("auto_num"));
                orderAmountView.setText("¥" + item.getString("total_amount"));
                // A missing distance, or one of exactly Integer.MAX_VALUE, is treated as unknown and hidden.
                if (!item.containsKey("{distance}") || distance == Integer.MAX_VALUE) {
                    distanceView.setVisibility(View.INVISIBLE);
                } else {
                    // The cast truncates, so 152.8 metres shows as "152m".
                    distanceView.setContent((int) distance + "m");
                    distanceView.setVisibility(View.VISIBLE);
                }

                orderEmpView.setText("下单人: " + item.getString("emp_name"));
                warehouseView.setText("仓库: " + inventory_name);
                selectView.setChecked(selectedMap.containsKey(guid));

                orderDetailBtn.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        BtqOrderDetailActivity.startDetail(activity, guid, null, null);
                    }
                });

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean toCheck = !selectedMap.containsKey(guid);
                        // Only orders of one warehouse may be selected: with an order from
                        // warehouse A selected, tapping an unselected order from B only alerts.
                        // Deselecting is always allowed.
                        if (toCheck && warehouseId!=null && !warehouseId.equals(inventory_id)) {
                            activity.alertError("请选择同一仓库的订单！");
                            return;
                        }

                        selectView.setChecked(toCheck);
                        if (toCheck) {
                            // The first selection sets the warehouse; later ones pass the check
                            // above, so they rewrite the same id.
                            warehouseId = inventory_id;
                            warehouseName=inventory_name;
                            selectedMap.put(guid, item);
                        } else {
                            selectedMap.remove(guid);

                            // Removing the last order releases the warehouse, so the next tap may
                            // pick any warehouse.
                            if(selectedMap.isEmpty()){
                                warehouseId = null;
                                warehouseName = null;
                            }
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Requires at least one selected order; passes the orders plus the locked warehouse id and
     * name to the detail activity with request code 1555.
     */
    private void submitSelected() {
        if (selectedMap.isEmpty()) {
            activity.alertError("请选择订单！");
            return;
        }

        // Order follows HashMap iteration, not the order shown in the list.
        ArrayList<JSONObject> orderList = new ArrayList(selectedMap.values());
        JSONObject warehouseJson = new JSONObject();
        warehouseJson.put("wareHouseId", warehouseId);
        warehouseJson.put("wareHouseName", warehouseName);
        BtqStockUpOrderDetailActivity.gotoAction(activity, null, orderList, warehouseJson, 1555);
    }

    /**
     * Rebuilds displayList from allList by substring match on order number, then orderer name,
     * then warehouse name. The continue statements add each record at most once. Null fields never
     * match, and an empty keyword keeps every record with at least one of these fields set. The
     * selection is untouched by filtering.
     */
    private void filterList(String keyword){
        displayList.clear();
        for(JSONObject json: (List<JSONObject>) allList){
            String orderNo = json.getString("auto_num");
            if(orderNo!=null && orderNo.contains(keyword)){
                displayList.add(json);
                continue;
            }
            String empName = json.getString("emp_name");
            if(empName!=null && empName.contains(keyword)){
                displayList.add(json);
                continue;
            }
            String wName = json.getString("inventory_name");
            if(wName!=null && wName.contains(keyword)){
                displayList.add(json);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Emits no items: stores the received location and completes, which lets the merged load in
     * loadData finish.
     */
    private Observable requestLocation() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                    @Override
                    public void onReceive(LocationInfo location) {
                        BtqStockUpOrderListFragment.this.location = location;
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * The wait dialog is shown when this Observable is built, not when subscribed. The parser
     * keeps it open until onComplete in loadData closes it.
     */
    private Observable requestOrderList(){
        activity.showWaitDialog("界面加载中...");
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                NetResultParser parser = new NetResultParser(activity);
                parser.setKeepWaitDialog(true);
                parser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String result) {
                        JSONObject respJson = JSON.parseObject(result);
                        if (respJson != null) {
                            // records stays null if parsing yields nothing, so onComplete then
                            // leaves the lists as they were.
                            records = JSON.parseArray(respJson.getString("records"), JSONObject.class);
                        }
                    }
                });

                parser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Completion is signalled from the finally callback rather than the
                        // success handler, so the merge still finishes when the request fails.
                        emitter.onComplete();
                    }
                });
                // showAllOrder selects the "_curr" variant of the query function.
                String query_func = showAllOrder ? "get_dist_order_list_curr" : "get_dist_order_list";
                String url = ServiceNames.getServiceName() + "/v1/order/query?tenant_id=" + BaseApplication.getTenantId() + "&emp_guid=" + BaseApplication.getUserGuid();
                NetWorkMgr.INSTANCE.execCloudInterface(url, query_func, null, null, null, parser);
            }
        });
    }

    /**
     * revertCondation true clears the search text after loading; false reapplies the current
     * keyword to the fresh data.
     */
    private void loadData(final boolean revertCondation, Runnable finallyCallback){
        List list = new ArrayList();
        if(location == null || location.isEmptyLocate()){
            list.add(requestLocation());
        }

        list.add(requestOrderList());
        // mergeDelayError waits for every source to finish before onComplete runs on the main
        // thread. onError is routed to onComplete so the dialog still closes and any loaded
        // records are shown.
        Observable.mergeDelayError(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Object o) {}

            @Override
            public void onError(Throwable e) {
                onComplete();
            }

            @Override
            public void onComplete() {
                if(records!=null){
                    // sort orders by distance from the current location
                    if (location!=null && !location.isEmptyLocate()) {
                        double lat = location.getDoubleLat();
                        double lon = location.getDoubleLng();
                        for (JSONObject em : (List<JSONObject>) records) {
                            // Distance from the device to each order's store coordinates is stored
                            // on the record itself, where the adapter reads it.
                            double distance = GeoUtil.safeDistance(lat, lon, em.getDoubleValue("store_lat"), em.getDoubleValue("store_lon"));
                            em.put("{distance}", distance);
                        }
                        // Ascending, so the nearest store comes first. Without a location no
                        // distance is added, the server order stays and rows hide the distance.
                        Collections.sort(records, new Comparator<JSONObject>() {
                            @Override
                            public int compare(JSONObject lastJson, JSONObject currJson) {
                                return Double.compare(lastJson.getDoubleValue("{distance}"), currJson.getDoubleValue("{distance}"));
                            }
                        });
                    }
                    // Both lists are refilled from the same records. selectedMap is not cleared
                    // here, so selected guids stay checked after a load that does not reset them.
                    allList.clear();
                    displayList.clear();
                    allList.addAll(records);
                    displayList.addAll(records);
                    if (revertCondation) {
                        if (searchLayout.isContentEmpty()) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // displayList already holds every record at this point, so only the
                            // search text is reset here, with no notify call in this branch.
                            searchLayout.setContent("");
                        }
                    } else {
                        if (searchLayout.isContentEmpty()) {
                            adapter.notifyDataSetChanged();
                        } else {
                            filterList(searchLayout.getContent());
                        }
                    }
                }

                // Cleared so a later failed request cannot show this result again.
                records = null;
                activity.closeWaitDialog();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view from onCreateView must exist. Without it only an error toast appears, and
        // neither list setup nor loading happens.
        activity = (BaseActivity) getActivity();
        rootView = getView();
        if (rootView == null) {
            CommonTools.showErrorToast(activity, "界面加载异常");
            return;
        }

        // A missing config entry leaves showAllOrder false.
        JSONObject cfginfoJson = DbEditor.INSTANCE.getJson("order_cfginfo");
        if(cfginfoJson == null){
            showAllOrder = false;
        }else {
            showAllOrder = cfginfoJson.getBooleanValue("showAllOrder");
        }

        initUI();
        loadData(true, null);
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the merged observer, so its onComplete no longer touches the adapter or
        // dialog after the view is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params of the root come from the fragment container
        // when the fragment manager attaches the view.
        return inflater.inflate(R.layout.common_querylist_fragment2, null);
    }
}
