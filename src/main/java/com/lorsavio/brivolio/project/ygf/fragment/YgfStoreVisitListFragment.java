/*
 * Lists stores on a visit screen and lets the user search them, adjust a store's monthly target,
 * dial its contact, navigate to it or open its visit screen. The host supplies the stores and the
 * tab type through the setters before onActivityCreated runs. onActivityCreated reads the station
 * level and the distance limit from local storage, builds the adapter and shows the list.
 * allStores holds the full set, and filteredStores is the adapter's backing list, which is
 * refilled in place by refreshStoreList or by the search listener. Toggling the sort is handed to
 * the activity. reloadList re-applies the full list.
 */
package com.lorsavio.brivolio.project.ygf.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.StoreVisitActivity;
import com.lorsavio.brivolio.project.ygf.activity.YgfStoreVisitListActivity;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.util.NavigationUtil;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

import callback.SuccessCallback;

public class YgfStoreVisitListFragment extends Fragment {
    public ImageView noDataView;
    public SearchLayoutView searchLayout;
    public ListView listView;
    /**
     * Created in initUI over filteredStores. It stays null until onActivityCreated has run.
     */
    public CommonAdapter adapter;

    public View sortLayout;
    public CheckableImageView sortCheckView;
    public TextView sortContentView;

    public YgfStoreVisitListActivity activity;
    /**
     * Chooses the sort caption and is forwarded to the visit screen as EXTRA_TABTYPE.
     */
    public int sortType;
    /**
     * A level of 3 or below, including the stored default of 0, lets the user edit the visit
     * target.
     */
    public int stationLevel;
    public List allStores = new ArrayList();
    /**
     * The adapter holds this exact instance, so it is cleared and refilled, never reassigned.
     */
    public List filteredStores = new ArrayList();

    /**
     * Distances at or above this value are shown as ">limit m" instead of the exact figure.
     */
    public int distanceLimit;
    public String storeLabel = "门店";

    /**
     * A non-null argument replaces the shown contents. A null argument keeps the contents already
     * put into filteredStores, as the search does. Before initUI builds the adapter, the method
     * returns at once. With 5 stores the count reads "store count: 5", and with none the empty
     * image replaces the list.
     */
    private void refreshStoreList(List stores){
        if(adapter==null||filteredStores==null){
            return;
        }

        if(stores!=null){
            filteredStores.clear();
            filteredStores.addAll(stores);
        }

        if(filteredStores==null||filteredStores.isEmpty()){
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            searchLayout.setAlert(storeLabel+"数:0");
        }
        else{
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            searchLayout.setAlert(storeLabel+"数:"+filteredStores.size());
        }

        adapter.notifyDataSetChanged();

    }

    private void initUI() {
        searchLayout.setHint("请输入"+storeLabel+"属性查询");
        searchLayout.setAlert(storeLabel+"数:0");
        searchLayout.setAlertVisible(true);

        // Type 1 captions by visit count, type 2 by follow-up count, and any other value by
        // either.
        if(sortType==1){
            sortContentView.setText("按已拜访次数由高到低排序");
        }
        else if(sortType==2){
            sortContentView.setText("按已跟进次数由高到低排序");
        }
        else{
            sortContentView.setText("按已拜访或已跟进次数由高到低排序");
        }

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only flips the check mark and hands the choice to the activity. The list is
                // not re-sorted here.
                boolean currentChecked = sortCheckView.isChecked();
                sortCheckView.setChecked(!currentChecked);
                activity.setSortByActualNum(!currentChecked);
                activity.startLoading();
            }
        });

        searchLayout.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                if (TextUtils.isEmpty(key)) {
                    refreshStoreList(allStores);
                } else {
                    filteredStores.clear();
                    // Matching is a case-sensitive substring test on name, then on code. For
                    // example, key "12" matches code "A123". The else-if adds each store at most
                    // once.
                    for (Object obj : allStores) {
                        StoreInfo storeInfo = (StoreInfo) obj;
                        String name = storeInfo.getName();
                        String code = storeInfo.getCode();
                        if (!TextUtils.isEmpty(name) && name.contains(key)) {
                            filteredStores.add(storeInfo);
                        } else if (!TextUtils.isEmpty(code) && code.contains(key)) {
                            filteredStores.add(storeInfo);
                        }
                    }

                    // Null keeps the filtered contents just built.
                    refreshStoreList(null);
                }
            }
        });

        adapter = new CommonAdapter<StoreInfo>(activity, R.layout.ygf_item_storevisit_list,filteredStores) {
            @Override
            public void convert(ViewHolder viewHolder, final StoreInfo storeInfo, int i) {
                TextView visit_stateView = viewHolder.getView(R.id.visit_state);
                TextView out_store_nameView = viewHolder.getView(R.id.out_store_name);
                TextView out_store_addressView = viewHolder.getView(R.id.out_store_address);

                TextView visitNumView = viewHolder.getView(R.id.visitNumView);
                View visitTargetLayout = viewHolder.getView(R.id.visitTargetLayout);
                TextView visitTargetPreView = viewHolder.getView(R.id.visitTargetPreView);
                final TextView visitTargetView = viewHolder.getView(R.id.visitTargetView);
                View modifyIcon = viewHolder.getView(R.id.modifyIcon);

                LabelIconView phoneView = viewHolder.getView(R.id.phoneView);
                LabelIconView distanceView = viewHolder.getView(R.id.distanceView);

                String address = storeInfo.getAddress();
                if (TextUtils.isEmpty(address)) {
                    address = "";
                }
                out_store_nameView.setText(storeInfo.getName());
                out_store_addressView.setText("地址：" + address);

                // State 0 reads "not visited" in red, 1 reads "visiting" in blue, and any other
                // value reads "visited" in green.
                int state_check = storeInfo.getState_check();
                if (state_check == 0) {
                    visit_stateView.setText("未拜访");
                    visit_stateView.setBackgroundResource(R.drawable.labelicon_bubble_red);
                } else if (state_check == 1) {
                    visit_stateView.setText("拜访中");
                    visit_stateView.setBackgroundResource(R.drawable.labelicon_bubble_blue);
                } else {
                    visit_stateView.setText("已拜访");
                    visit_stateView.setBackgroundResource(R.drawable.labelicon_bubble_green);
                }

                String visitLabel;
                // An is_active of 1 uses the visit wording, and any other value uses the follow-up
                // wording, both here and in the target dialog.
                if(storeInfo.getIs_active()==1){
                    visitLabel = "拜访";
                }
                else{
                    visitLabel = "跟进";
                }
                visitNumView.setText("本月已"+visitLabel+"次数: "+storeInfo.getActual_num());

                visitTargetPreView.setText("本月应"+visitLabel+"次数: ");
                visitTargetView.setText(""+storeInfo.getTarget_num());
                // Rows are recycled, so the listener is cleared for lower levels. Otherwise a
                // reused row would keep an earlier row's edit action.
                if(stationLevel<=3){
                    modifyIcon.setVisibility(View.VISIBLE);
                    visitTargetLayout.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            showTargetInputDialog(storeInfo,visitTargetView);
                        }
                    });
                }
                else{
                    modifyIcon.setVisibility(View.GONE);
                    visitTargetLayout.setOnClickListener(null);
                }


                String phone = storeInfo.getContact();
                // INVISIBLE keeps the phone label's space in the row. The click handler reads the
                // contact again and dials only when it is non-empty.
                if(TextUtils.isEmpty(phone)){
                    phone = "";
                    phoneView.setVisibility(View.INVISIBLE);
                }
                else{
                    phoneView.setVisibility(View.VISIBLE);
                }
                phoneView.setContent(phone);
                phoneView.setListener(new LabelIconView.OnLabelClickListener() {
                    @Override
                    public void onClick() {
                        String phone = storeInfo.getContact();
                        if (!TextUtils.isEmpty(phone)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
                            activity.startActivity(intent);
                        }
                    }
                });

                int distance = storeInfo.getStore_distance();
                // With a limit of 2000, 1500 shows "1500m", while 2000 or 2500 shows ">2000m".
                if(distance<distanceLimit){
                    distanceView.setContent(distance+"m");
                }else{
                    distanceView.setContent(">"+distanceLimit+"m");
                }

                distanceView.setListener(new LabelIconView.OnLabelClickListener() {
                    @Override
                    public void onClick() {
                        // Longitude is passed before latitude, followed by the address.
                        NavigationUtil.navigateTo(activity,storeInfo.getLon(),storeInfo.getLat(),storeInfo.getAddress());
                    }
                });



                viewHolder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent(activity, StoreVisitActivity.class);
                        intent.putExtra("EXTRA_STOREID", storeInfo.getGuid());
                        intent.putExtra("EXTRA_TABTYPE", sortType);
                        intent.putExtra("EXTRA_STORE_TYPE", storeInfo.getClient_category());

                        // A store whose isVisitStore is 1 opens with visit type 0, and any other
                        // store opens with type 1.
                        if (storeInfo.getIsVisitStore() == 1) {
                            intent.putExtra("EXTRA_VISITTYPE", 0);
                        } else {
                            intent.putExtra("EXTRA_VISITTYPE", 1);
                        }

                        // a visit already in progress takes precedence over the tapped store
                        VisitBeginInfo info = VisitBeginInfo.getVisitInfo(TimeUtil.getLocalDate());
                        // An in-progress visit for today overrides both the store id and the visit
                        // type. The toast appears only when the tapped store is a different one.
                        if (info != null) {
                            if (!storeInfo.getGuid().equals(info.getSguid())) {
                                CommonTools.showLongToast(activity, "尚有拜访中门店，请继续完成拜访");
                            }

                            intent.putExtra("EXTRA_VISITTYPE", info.getVisit_type());
                            intent.putExtra("EXTRA_STOREID", info.getSguid());

                        }
                        // The visit screen is started from the fragment itself with request code
                        // 0.
                        YgfStoreVisitListFragment.this.startActivityForResult(intent, 0);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Showing allStores again drops any search filter from the list.
     */
    public void reloadList(){
        refreshStoreList(allStores);
    }

    // 1 valid plan (visit counts), 2 expired plan (follow-up counts), 3 visited (both)
    public void setPlanType(int planType){
        this.sortType = planType;
    }

    public void setStoreList(List stores){
        // A null list becomes an empty one. The view is not refreshed, so reloadList has to
        // follow.
        this.allStores = stores == null ? new ArrayList() : stores;
    }

    /**
     * The dialog is titled by is_active and prefilled with the current target. A confirmed value
     * goes to saveTargetNum.
     */
    public final void showTargetInputDialog(final StoreInfo storeInfo,final TextView visitTargetView){
        String typeLable;
        if(storeInfo.getIs_active()==1){
            typeLable = "拜访次数";
        }
        else{
            typeLable = "跟进次数";
        }
        String title = typeLable;
        CommonTools.showNumInputDialog(activity, title, storeInfo.getTarget_num(), new CommonTools.OnNumInputListener() {
            @Override
            public void confirm(double value) {
                // The cast truncates, so an entry of 3.7 is saved as 3.
                saveTargetNum((int) value,storeInfo,visitTargetView);
            }
        }, false);
    }

    /**
     * The model and the row text change only in the success handler, so a failed update leaves the
     * old target showing.
     */
    public final void saveTargetNum(final int num,final StoreInfo storeInfo,final TextView visitTargetView){
        activity.showWaitDialog("提交数据中...");

        NetResultParser resultParser = new NetResultParser(activity);
        resultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String message) {
                storeInfo.setTarget_num(num);
                visitTargetView.setText(String.valueOf(num));
                activity.alertSucc("修改成功");
            }
        });

        JSONObject obj = new JSONObject();
        // The target is sent as prop_int_1 of the store's sfa_store record, addressed by its guid.
        obj.put("prop_int_1",num);
        NetWorkMgr.INSTANCE.execCloudUpdate("sfa_store",storeInfo.getGuid(),obj,resultParser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a YgfStoreVisitListActivity.
        activity = (YgfStoreVisitListActivity) getActivity();
        stationLevel = DbEditor.INSTANCE.getInt("dsrStationLevel",0);

        distanceLimit = DbEditor.INSTANCE.getInt("bf_list_limit",2000);
        // A stored 0 also falls back to 2000, so the cut-off is never 0.
        if(distanceLimit==0){
            distanceLimit = 2000;
        }
        // initUI must run first, because refreshStoreList returns early while the adapter is null.
        initUI();
        refreshStoreList(allStores);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_outplan, null);

        noDataView = (ImageView) rootView.findViewById(R.id.no_data);
        searchLayout = (SearchLayoutView) rootView.findViewById(R.id.panel_search);
        listView = (ListView) rootView.findViewById(R.id.out_plan_list);
        sortLayout = rootView.findViewById(R.id.sortLayout);
        sortCheckView = (CheckableImageView) rootView.findViewById(R.id.sortCheckView);
        sortContentView = (TextView) rootView.findViewById(R.id.sortContentView);



        // The sort row is forced visible whatever the layout sets.
        sortLayout.setVisibility(View.VISIBLE);
        return rootView;
    }

    public void setAllStores(List stores) {
        // Stores the list as given, without refreshing the view.
        this.allStores = stores;
    }

    public void setSortType(int tabType) {
        // Sets the same field as setPlanType.
        this.sortType = tabType;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown again, the check mark is synced with the sort choice held by the
        // activity. The null check covers calls that arrive before the view exists.
        if(!hidden&&sortCheckView!=null){
            sortCheckView.setChecked(activity.getSortByActualNum());
        }
    }
}
