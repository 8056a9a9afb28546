/*
 * Lists per-representative statistics for one metric chosen by the launching intent. onCreate
 * reads the type and title extras and builds an adapter over the shared items list, whose row
 * binding picks the metric by type. It then calls initData, which shows a wait dialog and requests
 * the detail data. The success handler closes the dialog, appends the parsed JSON objects to items
 * and refreshes the list.
 */
package com.lorsavio.lib.core.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own top-bar listener: left goes back and right does nothing.
 */
public class StatsDetailActivity extends BaseActivity implements TopBarClickListener {
    public CommonAdapter adapter;
    /**
     * Raw list of JSONObject rows shared with the adapter; rows are only ever appended.
     */
    public ArrayList items = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statsdetail);

        // A missing type extra defaults to 0, the valid-count column.
        int type = getIntent().getIntExtra("type", 0);
        String title = getIntent().getStringExtra("title");

        TopBar bar = (TopBar) findViewById(R.id.stats_detail_tops);
        bar.setTitle(title);

        ListView listView = (ListView) findViewById(R.id.stats_detail_listView);
        adapter = new CommonAdapter(this, R.layout.items_stats_detail, items) {
            @Override
            public void convert(ViewHolder helper, Object item, int position) {
                JSONObject itemObj = (JSONObject) item;
                String name = itemObj.getString("name");
                String code = itemObj.getString("code");
                String validCounts = itemObj.getString("valid_counts");
                String salePrices = itemObj.getString("sale_prices");
                Double visitRate = itemObj.getDouble("visit_rate");
                Double compVisitPlanRate = itemObj.getDouble("comp_visit_plan_rate");
                helper.setText(R.id.dsr_name, "代表  " + name);
                helper.setText(R.id.dsr_code, "代表工号  " + code);

                String val = "";
                // type is fixed for the screen: 0 shows valid_counts, 1 shows sale_prices, 2 and 3
                // show the two rates as percentages, and any other value leaves the info view
                // untouched.
                switch (type) {
                    case 0:
                        val = validCounts;
                        helper.setText(R.id.info, val);
                        break;
                    case 1:
                        val = salePrices;
                        helper.setText(R.id.info, val);
                        break;
                    case 2:
                        // An absent rate counts as zero; a rate of 0.1234 is scaled to 12.34,
                        // formatted with 2 as the places argument, and given a % sign.
                        if (visitRate == null) {
                            visitRate = 0.0d;
                        }
                        val = StringUtils.formatDecimalPlaces(visitRate * 100.0, 2);
                        helper.setText(R.id.info, val + "%");
                        break;
                    case 3:
                        if (compVisitPlanRate == null) {
                            compVisitPlanRate = 0.0d;
                        }
                        val = StringUtils.formatDecimalPlaces(compVisitPlanRate * 100.0, 2);
                        helper.setText(R.id.info, val + "%");
                        break;
                    default:
                        break;
                }
            }
        };
        listView.setAdapter(adapter);

        bar.setTopBarClickListener(this);

        initData();
    }

    private void initData() {
        showWaitDialog("");
        NetResultParser resultParser = new NetResultParser(this);
        resultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultStr) {
                closeWaitDialog();
                List<JSONObject> list = JSON.parseArray(resultStr, JSONObject.class);
                // A null parse result leaves the list as it was.
                if (list != null) {
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // No query arguments are sent; rows arrive through resultParser's success handler.
        NetWorkMgr.INSTANCE.queryData("mobi2", "get_index_statistics_detail", null, null, null, resultParser, null);
    }


    @Override
    public void leftBtnClick() {
        this.back();
    }

    @Override
    public void rightBtnClick() {

    }
}
