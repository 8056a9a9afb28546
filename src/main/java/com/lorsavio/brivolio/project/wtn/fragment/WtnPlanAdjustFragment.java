/*
 * Shows a list of stores tied to a saved application, each row with the store name and a code
 * line. initUI creates a CommonAdapter over the items field and binds it to the panel list. For a
 * nonzero mode only, initData queries rows by the guid in category and appendItems adds them and
 * refreshes the list. isEnabled always returns false.
 */
package com.lorsavio.brivolio.project.wtn.fragment;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.page.ConcretePageFragment;

import java.util.ArrayList;
import java.util.List;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

public class WtnPlanAdjustFragment extends ConcretePageFragment {

    public CommonAdapter adapter;
    /**
     * The adapter holds this same list object, so rows must be added in place; replacing the field
     * would leave the adapter showing the old list.
     */
    public List items = new ArrayList();

    /**
     * Static forwarder used by the query callback; it only calls appendItems on the given
     * fragment.
     */
    public static void appendToFragment(final WtnPlanAdjustFragment fragment, final List datas){
        fragment.appendItems(datas);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onItemSelected(DataInfo info) {

    }

    public final void appendItems(List datas){
        // Null or empty input adds nothing, but the adapter is still notified. The adapter must
        // already exist, so initUI has to run before any call.
        if(datas!=null&&datas.size()>0){
            items.addAll(datas);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // mode 0 means there is no saved application to load.
        if(mode == 0){
            return;
        }

        MivaTraResultParser parser = new MivaTraResultParser(getActivity());
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo qri) {
                List<JSONObject> listData = qri.fetchJsonListResult();
                appendToFragment(WtnPlanAdjustFragment.this, listData);
            }
        });

        QueryInfo qi = new QueryInfo.Builder("475B0E7B347248DDBBECF5097AD05626")
                .addParameter("apply_guid", category)
                .build();
        QueryExecutor.queryList(qi, parser);
    }

    @Override
    public void initUI() {
        ListView listView=(ListView)getView().findViewById(R.id.panel_listview);
        adapter=new CommonAdapter<JSONObject>(getActivity(), R.layout.item_plan_adjust, items){

            @Override
            public void convert(ViewHolder viewHolder, JSONObject item, int position) {
                viewHolder.setText(R.id.store_name,item.getString("store_name"));
                viewHolder.setText(R.id.store_code,"编码："+item.getString("store_code"));
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wtn_fragment_store_stoped;
    }
}
