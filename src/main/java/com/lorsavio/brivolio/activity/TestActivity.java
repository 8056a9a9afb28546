/*
 * Fills a SimpleTableView with fixed sample data through view binding. It sets five headers, four
 * row keys, a footer row, a row button and click logic that reports the button type. onCreate must
 * inflate the binding before initTable, which uses binding.tableView. onPause and onDestroy only
 * print their names.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import app.ui.binding.TestBinding;
import com.lorsavio.lib.component.view.SimpleTableView;
import com.lorsavio.lib.tool.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {

    public TestBinding binding;

    public final void initTable(){
        List<String> tabList = new ArrayList<>();
        tabList.add("门店名称");
        tabList.add("存款金额");
        tabList.add("存款方式");
        tabList.add("存款时间");
        tabList.add("返利申请");

        // The four keys take values from the row objects for the first four headers; the fifth
        // header, "返利申请", has no matching key.
        List<String> keyList = new ArrayList<>();
        keyList.add("tab1");
        keyList.add("tab2");
        keyList.add("tab3");
        keyList.add("tab4");

        List<String> tabList2 = new ArrayList<>();
        tabList2.add("合计:");
        tabList2.add("34687.00");

        binding.tableView.setLabel("门店预收款明细:");
        binding.tableView.setButton("申请",4);
        binding.tableView.setTabList(tabList);
        binding.tableView.setItemKeyList(keyList);
        binding.tableView.setFooterTabList(tabList2);
        // Every row button is clickable, and a click shows "点击了" followed by the type passed in,
        // such as "点击了4" for type 4.
        binding.tableView.setLogic(new SimpleTableView.ISimpleTableLogic() {
            @Override
            public boolean isItemBtnClickClickable(JSONObject dataObject, int type, int position) {

                return true;
            }

            @Override
            public void onItemBtnClick(JSONObject dataObject, int type, int position) {
                alertSucc("点击了"+type);
            }
        });
        binding.tableView.setDataList(createSampleData());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = TestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initTable();
    }

    /**
     * Builds four JSONObject rows whose keys match keyList.
     */
    public final List createSampleData() {
        List list = new ArrayList();

        JSONObject row1 = new JSONObject();
        row1.put("tab1", "门店1");
        row1.put("tab2", "1654");
        row1.put("tab3", "APP");
        row1.put("tab4", "2021-04-20");
        list.add(row1);

        JSONObject row2 = new JSONObject();
        row2.put("tab1", "门店2");
        row2.put("tab2", "354");
        row2.put("tab3", "WEB");
        row2.put("tab4", "2021-04-21");
        list.add(row2);

        JSONObject row3 = new JSONObject();
        row3.put("tab1", "门店3");
        row3.put("tab2", "16542");
        row3.put("tab3", "APP");
        row3.put("tab4", "2021-04-22");
        list.add(row3);

        JSONObject row4 = new JSONObject();
        row4.put("tab1", "门店4");
        row4.put("tab2", "2341");
        row4.put("tab3", "WEB");
        row4.put("tab4", "2021-04-23");
        list.add(row4);

        return list;
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy");
    }
}
