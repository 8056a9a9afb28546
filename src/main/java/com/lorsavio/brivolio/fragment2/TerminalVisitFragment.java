/*
 * Shows terminal stores as a searchable list with each store's visit state, type and distance, and
 * opens the terminal visit screen when a row is tapped. allStores holds the full set and
 * filteredStores holds the rows on screen. The adapter is built over filteredStores itself, so
 * that list is changed in place and followed by notifyDataSetChanged. The search box rebuilds
 * filteredStores from allStores before refreshList updates the count label and the empty view. A
 * tap goes through gotoVisit, which may redirect to a visit already begun today and hands a row
 * position to TerminalVisitMainActivity.
 */
package com.lorsavio.brivolio.fragment2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity2.TermainVisitActivity;
import com.lorsavio.brivolio.activity2.TerminalVisitMainActivity;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.util.NavigationUtil;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.utils.DebugLog;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class TerminalVisitFragment extends Fragment
{

    public ListView listView;
    public TextView alertText;
    public ImageView noDataView;
    public Context context;
    public CommonAdapter adapter;
    /**
     * Full store list that searches filter from; setAllStores replaces it wholesale, and
     * refreshList(allStores) copies it into filteredStores.
     */
    public List allStores = new ArrayList();
    /**
     * Rows shown on screen; the adapter holds this same list object, so it is cleared and refilled
     * in place rather than reassigned.
     */
    public List filteredStores = new ArrayList();
    /**
     * Distance at or beyond which a row shows ">limit m" instead of the exact value.
     */
    public int distanceLimit;

    /**
     * Inserts at index 0 of both lists without notifying the adapter; the caller needs refreshList
     * or notifyDataSetChanged for the row to appear.
     */
    public void addStore(StoreInfo store){
        allStores.add(0,store);
        filteredStores.add(0,store);
    }

    /**
     * Builds the terminal visit intent from the tapped store, defaulting to TYPE 1 and store type
     * STORE. If a visit begun today is for another store that StoreInfo.getStoreWithGuid still
     * resolves, the intent targets that store with its recorded store type and visit type. The
     * position becomes that store's index in filteredStores, or -1 when the current filter hides
     * it. Example: tapping row 2 while today's visit belongs to the store in row 5 opens that
     * store and reports position 5.
     */
    public void gotoVisit(final StoreInfo store,int position){
        // The cast requires the host to be TerminalVisitMainActivity; a detached fragment gets
        // null here and goes to the error branch.
        TerminalVisitMainActivity mainActivity=(TerminalVisitMainActivity) getActivity();
        if(mainActivity!=null && store!=null){
            final Intent it = new Intent(mainActivity, TermainVisitActivity.class);
            it.putExtra("store_id", store.getGuid());
            it.putExtra("TYPE",1);
            it.putExtra("EXTRA_STORETYPE","STORE");
            //判断当前用户是否签到
            VisitBeginInfo beginInfo = VisitBeginInfo.getVisitInfo(TimeUtil.getLocalDate());
            int curPosition=position;
            if(beginInfo!=null){
                String editSguid=store.getGuid();
                // Tapped store is today's visit: the defaults above stand.
                if (store.getGuid().equals(beginInfo.getSguid())) {

                } else if(StoreInfo.getStoreWithGuid(beginInfo.getSguid())!=null){
                    // Reached only when today's visit store still resolves; otherwise the tapped
                    // store and its position are used with the defaults.
                    editSguid=beginInfo.getSguid();
                    // 如果编辑的拜访不是当前签到的拜访，则放入编辑的签到的拜访，并修改拜访类型
                    it.putExtra("EXTRA_STORETYPE", beginInfo.getTermaintype());
                    it.putExtra("TYPE", beginInfo.getVisit_type());

                    curPosition=-1;
                    for(int i=0;i<filteredStores.size();i++){
                        StoreInfo si= (StoreInfo) filteredStores.get(i);
                        if(si.getGuid().equals(editSguid)){
                            curPosition=i;
                            break;
                        }
                    }
                }
                it.putExtra("store_id", editSguid);
            }
            //交给主动去处理
            mainActivity.setEditPosition(curPosition);
            // The position is set on the activity first, and request code 837 identifies this
            // launch in the activity's result callback.
            mainActivity.startActivityForResult(it,837);
        }else{
            DebugLog.error("TerminalVisitFragment","gotoVisit error");
            if(mainActivity!=null){
                CommonTools.showErrorToast(mainActivity,"界面未加载完毕！");
            }
        }

    }


    /**
     * Runs on the calling thread and changes views, so it must be called on the UI thread. A
     * non-null sList replaces the contents of filteredStores. Null keeps the list as the search
     * path filled it, and only the label, the empty view and the adapter are updated.
     */
    public void refreshList(List sList) {
        BaseActivity activity=(BaseActivity) context;

        // Before onActivityCreated builds the adapter, the call does nothing.
        if(adapter==null || filteredStores==null){
            return;
        }
        if(sList != null){
            filteredStores.clear();
            filteredStores.addAll(sList);
        }
        if(filteredStores!=null && !filteredStores.isEmpty()){
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            alertText.setText("门店数:"+ filteredStores.size());
        }else{
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            alertText.setText("门店数:0");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The state is written into editStore, which is then passed to copy on the visible row's
     * StoreInfo before the list is redrawn. A position outside filteredStores, such as -1, skips
     * everything, and editStore is left unchanged.
     */
    public void updateStore(int position, int state, StoreInfo editStore) {
        if(position>=0 && position< filteredStores.size()){
            editStore.setState_check(state);
            StoreInfo store=(StoreInfo) filteredStores.get(position);
            store.copy(editStore);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the child views are found in onActivityCreated through
        // getView.
        View v = inflater.inflate(R.layout.fragment_outplan, null);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, the toast, navigation and the BaseActivity cast in refreshList.
        this.context=context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting bf_list_limit, default 2000, caps the distance printed on each row.
        int distance=DbEditor.INSTANCE.getInt("bf_list_limit",2000);
        distanceLimit =distance;
        noDataView= getView().findViewById(R.id.no_data);
        listView= getView().findViewById(R.id.out_plan_list);
        alertText= getView().findViewById(R.id.panel_alert);
        EditText seachText=getView().findViewById(R.id.search_edit);


        alertText.setTextColor(getResources().getColor(R.color.text_common_large));
        int font = getResources().getDimensionPixelSize(R.dimen.text_common_large);
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
        alertText.setVisibility(View.VISIBLE);

        seachText.setHint("请输入终端门店名称或类型");
        seachText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A case-sensitive substring test runs on the name first, then on the store type
                // name, so a store matching both is added once. An empty query restores every
                // store through refreshList(allStores). Example: the query "Mart" keeps "MiniMart"
                // but drops "mart".
                String searchText=s.toString();
                if(TextUtils.isEmpty(searchText)){
                    refreshList(allStores);
                }else{
                    filteredStores.clear();

                    for(Iterator iterator=allStores.iterator(); iterator.hasNext();){
                        StoreInfo storeInfo= (StoreInfo) iterator.next();
                        String name=storeInfo.getName();
                        String storeType=storeInfo.getStore_type_name();
                        if(!TextUtils.isEmpty(name) && name.contains(searchText)){
                            filteredStores.add(storeInfo);
                        }else if(!TextUtils.isEmpty(storeType) && storeType.contains(searchText)){
                            filteredStores.add(storeInfo);
                        }
                    }
                    refreshList(null);
                }
            }
        });

        // The adapter reads filteredStores directly, which is why that list is only changed in
        // place.
        adapter= new CommonAdapter<StoreInfo>(context,R.layout.item_terminal_store, filteredStores) {
            @Override
            public void convert(ViewHolder holder, final StoreInfo mapInfo, int position) {
                if(mapInfo!=null){
                    holder.setText(R.id.out_store_name, mapInfo.getName());
                    holder.setText(R.id.out_store_address, "地址："+(TextUtils.isEmpty(mapInfo.getAddress()) ? "" : mapInfo.getAddress()));
                    // Without a property guid, the type label uses the store type name. Otherwise
                    // it uses the name column of the store_property row with that guid, and stays
                    // blank when no row is found or the name is empty. The query runs each time a
                    // row is bound.
                    String storeProperty=mapInfo.getProperty_guid();
                    String storeType="";
                    if(TextUtils.isEmpty(storeProperty)){
                        storeType=mapInfo.getStore_type_name();
                    }else{
                        String querySql="select * from store_property where guid=?";
                        Map storePropertyMap=DbQueryHelper.queryMap(querySql,new String[]{storeProperty});
                        if(storePropertyMap!=null){
                            String propName=(String) storePropertyMap.get("name");
                            if(!TextUtils.isEmpty(propName)){
                                storeType=propName;
                            }
                        }
                    }

                    holder.setText(R.id.out_store_code,"类型："+storeType);

                    TextView stateText = holder.getView(R.id.visit_state);
                    stateText.setVisibility(View.VISIBLE);

                    int visitState = mapInfo.getState_check();

                    // State 0 shows "not visited" in red, 1 shows "visiting" in blue, and any
                    // other value shows "visited" in green.
                    if(visitState==0){
                        stateText.setText("未拜访");
                        stateText.setBackgroundResource(R.drawable.labelicon_bubble_red);
                    }else if(visitState==1){
                        stateText.setText("拜访中");
                        stateText.setBackgroundResource(R.drawable.labelicon_bubble_blue);
                    }else{
                        stateText.setText("已拜访");
                        stateText.setBackgroundResource(R.drawable.labelicon_bubble_green);
                    }
                    int distance= mapInfo.getStore_distance();
                    // Example with the default limit 2000: a distance of 1999 shows "1999m", and
                    // 2000 shows ">2000m".
                    if(distance< TerminalVisitFragment.this.distanceLimit){
                        LabelIconView iconView=holder.getView(R.id.out_store_distance);
                        iconView.setContent(distance+"m");
                    }else{
                        LabelIconView iconView=holder.getView(R.id.out_store_distance);
                        iconView.setContent(">"+ TerminalVisitFragment.this.distanceLimit +"m");
                    }

                    // Set on every bind so that a reused row view navigates to the store it
                    // currently shows.
                    holder.getView(R.id.out_store_distance).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            NavigationUtil.navigateTo(context,mapInfo.getLon(),mapInfo.getLat(),mapInfo.getAddress());
                        }
                    });
                }else{
                    // A null entry in filteredStores shows a toast that suggests logging in again
                    // to sync data.
                    Toast.makeText(context,"找不到该门店,建议重新登录同步数据！",Toast.LENGTH_SHORT).show();
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // i indexes filteredStores, the same positions that gotoVisit and updateStore use.
                final StoreInfo store= (StoreInfo) adapter.getItem(i);
                gotoVisit(store,i);
            }
        });
        // Copies whatever allStores holds at this point into the visible list.
        refreshList(allStores);
    }

    /**
     * Swaps the reference only; the screen keeps its old rows until refreshList or a search runs.
     */
    public void setAllStores(List allStores) {
        this.allStores = allStores;
    }
}
