/*
 * A compound view showing an optional alert line above a vertical timeline of records fetched by a
 * remote query. loadRecords runs a query filtered by module name and business id. On success it
 * refills the shared records list and re-sets the adapter so the list redraws. Each row shows the
 * text and time read from a JSONObject under configurable keys, with the last row drawn
 * highlighted and without a trailing connector line.
 */
package com.lorsavio.brivolio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

import java.util.ArrayList;
import java.util.List;

public class CommonRecordListView extends LinearLayout {
    public Context context;
    public TextView alertView;
    public LinearLayoutListView listView;
    /**
     * Keys read from each record JSONObject at bind time. Changing them affects rows bound after
     * the change, so set them before loading.
     */
    public String contentKey = "content";
    public String timeKey = "time";
    public CommonAdapter adapter;
    /**
     * The adapter is built over this list, and row binding compares position with its size, so it
     * is refilled in place rather than replaced.
     */
    public List records = new ArrayList();
    public CommonRecordListView(Context context) {
        this(context,null);
    }

    public CommonRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    /**
     * Declared final because it runs from the constructor; both constructors route through it.
     */
    public final void init(Context context,AttributeSet attrs){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.common_recordlistview_layout,this);

        alertView = (TextView) findViewById(R.id.panel_alert);
        listView = (LinearLayoutListView)findViewById(R.id.panel_listview);
        listView.setDividerHeight(0f);
        adapter = new CommonAdapter<JSONObject>(context, R.layout.item_order_logistics, records) {
            @Override
            public void convert(ViewHolder viewHolder, JSONObject item, int position) {
                ImageView itemIcon = (ImageView) viewHolder.getView(R.id.item_icon);
                TextView itemLine = (TextView) viewHolder.getView(R.id.item_line);
                TextView title = (TextView) viewHolder.getView(R.id.item_title);
                TextView datetime = (TextView) viewHolder.getView(R.id.item_datetime);
                TextView itemUser = (TextView) viewHolder.getView(R.id.item_user);
                LabelIconView item_mobile = (LabelIconView) viewHolder.getView(R.id.item_mobile);

                // The shared item layout has user and mobile fields that this list never shows.
                itemUser.setVisibility(GONE);
                item_mobile.setVisibility(GONE);
                // The last row gets the highlight icon and hides its connector line; other rows
                // use the normal icon and show the line.
                if(position == records.size()-1) {
                    itemIcon.setBackgroundResource(R.drawable.bg_ballicon_highlight);
                    itemLine.setVisibility(GONE);
                } else {
                    itemIcon.setBackgroundResource(R.drawable.bg_ballicon_normal);
                    itemLine.setVisibility(VISIBLE);
                }

                title.setText(item.getString(contentKey));
                // The time field is read as a string, passed through NumberUtils.toLongOrZero and
                // formatted as epoch milliseconds.
                datetime.setText(DateUtil.formatDateTimeMillis(NumberUtils.toLongOrZero(item.getString(timeKey))));
            }
        };
        listView.setAdapter(adapter);

    }

    /** 加载记录列表 */
    public final void loadRecords(String queryName,String moduleName,String businessId) {
        MivaTraResultParser parser = new MivaTraResultParser(context);
        parser.setQuerySuccListener(new QueryResultCallback()
        {
            @Override
            public void doWhenSucc(QueryResultInfo queryResult)
            {
                // Only a success listener is set; on failure the previous records stay displayed.
                List<JSONObject> infos = queryResult.fetchJsonListResult();
                records.clear();
                records.addAll(infos);
                // Setting the same adapter again makes the list rebuild its rows from the refilled
                // records.
                listView.setAdapter(adapter);
            }
        });
        // Both conditions are equality filters: the module name and the record's business guid.
        QueryInfo queryInfo = new QueryInfo.Builder(queryName)
                .addCondition(new QueryCnd("module_name", "=", moduleName))
                .addCondition(new QueryCnd("module_data_guid", "=", businessId))
                .build();
        QueryExecutor.execute(queryInfo, parser);
    }
    /**
     * Runs the same query again; nothing is cached between calls.
     */
    public void refresh(String queryName,String moduleName,String businessId){
        loadRecords(queryName,moduleName,businessId);
    }

    public void setAlert(String alertString){
        // Null or empty text hides the alert line instead of showing a blank one.
        if (TextUtils.isEmpty(alertString)){
            alertView.setVisibility(View.GONE);
        }else {
            alertView.setText(alertString);
            alertView.setVisibility(View.VISIBLE);
        }

    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public void setTimeKey(String timeKey) {
        this.timeKey = timeKey;
    }
}
