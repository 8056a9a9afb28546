/*
 * Monthly coverage list per employee. initData queries the current month for empGuid and copies
 * each result row's store counts and employee fields into dataList. It then notifies MyAdapter,
 * which draws one row per employee with a circular progress bar of visited against total stores.
 * The list is replaced only when the query returns at least one row.
 */
package com.lorsavio.brivolio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.CircleProgressBarView;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.utils.DateUtil;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomerVisitAnalysisRateFragment extends BaseQueryFragment {
    public ListView listView;

    public MyAdapter adapter;
    /**
     * Raw list of LinkedHashMaps with string values for total_store, visited_store, emp_name and
     * emp_guid; filled by initData's callback and read by MyAdapter.
     */
    public List dataList = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_visit_analysis_rate,null);
        return view;
    }

    @Override
    public void initUI() {
        ImageView mImgEmpty = (ImageView) getView().findViewById(R.id.no_data);
        listView = (ListView) getView().findViewById(R.id.visit_analysis_cover_rate_list);
        // The no_data image is shown instead of the list while the adapter has no rows.
        listView.setEmptyView(mImgEmpty);

        // The adapter has to exist before the query callback calls notifyDataSetChanged on it.
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Shows a wait dialog before the query is sent.
        activity.showWaitDialog("获取数据中...", false);
        final MivaTraResultParser parser = new MivaTraResultParser(activity);
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo qri) {
                JSONArray array = qri.fetchJsonArrayResult();
                // A null or empty result leaves the earlier rows in place.
                if(array != null && array.size() > 0) {
                    dataList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        Map data = new LinkedHashMap();
                        data.put("total_store", array.getJSONObject(i).getString("total_store"));
                        data.put("visited_store", array.getJSONObject(i).getString("visited_store"));
                        data.put("emp_name", array.getJSONObject(i).getString("emp_name"));
                        data.put("emp_guid", array.getJSONObject(i).getString("emp_guid"));
                        // Rows replace the previous contents of dataList, which is cleared above.
                        dataList.add(data);
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        });

        QueryInfo.Builder builder = createQueryBuilder("7043230F1D4A33C6E050840A06396541");
        // Results are scoped to the current month and the fragment's empGuid.
        builder.addParameter("year_month", DateUtil.getCurrentMonth());
        builder.addParameter("emp_guid", empGuid);
        QueryExecutor.execute( builder.build(), parser);
    }

    /**
     * Reads dataList on each call, so refilling the list and calling notifyDataSetChanged updates
     * the rows.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if(dataList != null)
                return dataList.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Child views are looked up once per new row view and cached in its tag; recycled rows
            // take them back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_visit_analysis_cover_rate, null);
                viewHolder.userImage = (CommonImageView) convertView.findViewById(R.id.iv_head);
                viewHolder.userImage.setCircularImage(true);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.barView = (CircleProgressBarView) convertView.findViewById(R.id.progress_bar_view);
                viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tvCoverCount);
                viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);

                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder)convertView.getTag();
            }

            Map data = (Map)dataList.get(position);
            viewHolder.userImage.setInitials((String)data.get("emp_name"), null);
            viewHolder.userImage.loadAvatar((String)data.get("emp_guid"));
            viewHolder.tvName.setText((String)data.get("emp_name"));

            // Both counts arrive as strings and are parsed here for the rate and the labels.
            int visitCnt = Integer.valueOf((String)data.get("visited_store"));
            int totalCnt = Integer.valueOf((String)data.get("total_store"));
            int rate = 0;
            // Integer percentage, rounded down: 3 visited of 8 gives 300/8 = 37. A total of 0
            // keeps the rate at 0 and avoids dividing by zero.
            if(totalCnt > 0)
                rate = visitCnt * 100 / totalCnt;
            viewHolder.barView.setProgress(rate);

            // The labels show the parsed numbers rather than the raw strings.
            viewHolder.tvCount.setText("覆盖客户数："+ visitCnt);
            viewHolder.tvTotal.setText("总客户数："+ totalCnt);
            return convertView;
        }

        public class ViewHolder {
            CommonImageView userImage;
            TextView tvName;
            CircleProgressBarView barView;
            TextView tvCount;
            TextView tvTotal;
        }
    }
}
