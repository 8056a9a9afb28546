/*
 * Lists the stores chosen for a stop application and sends their names. For a new application the
 * list comes from onItemSelected. For a saved one, initData queries by the guid in category and
 * loadStores rebuilds the list from the comma-joined store_name string. getExtraData joins the
 * StoreInfo names with commas the same way, and initUI's adapter renders each name from the shared
 * stores list. isEnabled always returns false.
 */
package com.lorsavio.brivolio.project.wtn.fragment;

import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseApplication;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.page.PageFragment;

import java.util.ArrayList;
import java.util.List;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

public class WtnStoreStopedFragment extends PageFragment {

    public CommonAdapter adapter;
    /**
     * Elements are StoreInfo, as getExtraData's cast requires. The adapter wraps this exact list,
     * so updates clear and add in place and then notify.
     */
    public List stores = new ArrayList();

    @Override
    public String getHeaderText() {
        return "tenant_1801_step1";
    }

    @Override
    public String getSubtitle() {
        return "sfa_store_stop_apply";
    }

    @Override
    public JSONObject getExtraData() {
        JSONObject extra = new JSONObject();
        extra.put("emp_guid", BaseApplication.getUserGuid());
        // the chosen stores' names, comma-separated, as loadStores reads them back
        List names = new ArrayList();
        // Example: stores named A and B give "A,B"; with no stores the joined string is empty.
        for(Object one:stores){
            names.add(((StoreInfo) one).getName());
        }
        extra.put("store_name", TextUtils.join(",", names));
        return extra;
    }

    @Override
    public String getBadgeText() {
        return null;
    }

    @Override
    public String getKey() {
        return "select";
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onItemSelected(DataInfo info) {
        // The previous selection is always dropped first, so a null info or an empty list leaves
        // the page empty.
        stores.clear();
        if(info!=null){
            List selected = info.getList();
            if(selected!=null&&selected.size()>0){
                stores.addAll(selected);
            }
        }
        // The start page hands the selection over before the page is shown; initUI's adapter
        // then shows the list as it stands.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public void loadStores(JSONObject dataObject){
        // The list is rebuilt from scratch on each call, and only names are set on each StoreInfo.
        // A null or empty store_name gives an empty list. A name containing a comma comes back as
        // separate entries, since "A,B" yields A and B.
        stores.clear();
        if(dataObject!=null){
            String storeStr = dataObject.getString("store_name");
            if(!TextUtils.isEmpty(storeStr)){
                String [] arr = storeStr.split(",");
                for(String one:arr){
                    StoreInfo si = new StoreInfo();
                    si.setName(one);
                    stores.add(si);
                }
            }
        }
        // Unlike onItemSelected, there is no null check here, so initUI must have created the
        // adapter before the query result arrives.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // mode 0 is a new application, so nothing is loaded.
        if(mode == 0){
            return;
        }

        MivaTraResultParser parser = new MivaTraResultParser(getActivity());
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo qri) {
                JSONObject item = qri.fetchJsonResult();
                loadStores(item);
            }
        });

        QueryInfo qi = new QueryInfo.Builder("E1EE51B0687D4800943D0EF151A1394D")
                .addParameter("apply_guid", category)
                .build();
        QueryExecutor.queryList(qi, parser);

    }

    @Override
    public void initUI() {
        ListView listView=(ListView)getView().findViewById(R.id.panel_listview);
        adapter=new CommonAdapter<StoreInfo>(getActivity(), R.layout.wtn_list_item_store_list, stores) {
            @Override
            public void convert(ViewHolder viewHolder, StoreInfo item, int position) {
                viewHolder.setText(R.id.item_name, item.getName());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wtn_fragment_store_stoped;
    }
}
