/*
 * Loads the list of training materials once through the "get_training_data_type" query and sorts
 * the returned JSON objects into text, video and question lists by their "zltype" value. Objects
 * with any other type are dropped. The three radio buttons choose which list is copied into
 * displayList, the one list the adapter and the click handler both read. Tapping a row opens
 * TrainInfoMainActivity with a type number of 1, 2 or 3 and the item's "ziliao_code". initUI must
 * run before initData, because the success callback selects a radio button, which refreshes a list
 * through the adapter.
 */
package com.lorsavio.lib.core.train.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

public class TrainInfoTypeMainActivity extends BaseActivity {
    /**
     * Filled only by the success callback in initData and never cleared, so each successful query
     * appends to what is already here.
     */
    private List textList = new ArrayList();
    private List videoList = new ArrayList();
    private List questionList = new ArrayList();
    /**
     * The adapter is built on this exact list object, so it is always cleared and refilled in
     * place rather than reassigned; a new list would leave the adapter showing the old one.
     */
    private List displayList = new ArrayList();
    private CommonAdapter<JSONObject> adapter;
    private FlowRadioGroup radioGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_traininfo_type_main);
        initUI();
        initData();
    }

    private void initUI() {
        TopBar topbar = (TopBar) findViewById(R.id.topBar);
        radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);
        ListView listView = (ListView) findViewById(R.id.panel_listview);
        View emptyView = findViewById(R.id.panel_emptyview);
        // Falls back to a fixed default title when the title field is null or empty.
        topbar.setTitle(TextUtils.isEmpty(title) ? "培训资料" : title);
        listView.setEmptyView(emptyView);

        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup radioGroup, int checkedId) {
                // Each button id maps to one list: the first to text (1), the second to video (2),
                // the third to questions (3); any other id leaves the display unchanged.
                if (checkedId == R.id.radiobtn_content) {
                    refreshList(1);
                } else if (checkedId == R.id.radiobtn_content2) {
                    refreshList(2);
                } else if (checkedId == R.id.radiobtn_content3) {
                    refreshList(3);
                }
            }
        });

        adapter = new CommonAdapter<JSONObject>(this, R.layout.item_file_share_label, displayList) {
            @Override
            public void convert(ViewHolder viewHolder, JSONObject item, int position) {
                // Rows show the material code, not a separate name.
                viewHolder.setText(R.id.panel_title, item.getString("ziliao_code"));
            }
        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes displayList, so it matches the row the adapter drew for the
                // list now selected.
                JSONObject jo = (JSONObject) displayList.get(position);
                String code = jo.getString("ziliao_code");
                String type = jo.getString("zltype");
                // The type-to-number mapping here (text 1, video 2, question 3) matches the one
                // refreshList uses.
                if ("text".equals(type)) {
                    TrainInfoMainActivity.launchTrainInfo(TrainInfoTypeMainActivity.this, 1, code);
                } else if ("video".equals(type)) {
                    TrainInfoMainActivity.launchTrainInfo(TrainInfoTypeMainActivity.this, 2, code);
                } else if ("question".equals(type)) {
                    TrainInfoMainActivity.launchTrainInfo(TrainInfoTypeMainActivity.this, 3, code);
                }
            }
        });

        listView.setAdapter(adapter);
    }

    /**
     * Any requestType other than 1 or 2 falls through to the question list; for example,
     * refreshList(3) and refreshList(0) both show questions.
     */
    private void refreshList(int requestType) {
        displayList.clear();
        if (requestType == 1) {
            displayList.addAll(textList);
        } else if (requestType == 2) {
            displayList.addAll(videoList);
        } else {
            displayList.addAll(questionList);
        }
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        showWaitDialog("加载界面中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String msg) {
                // The response body is parsed as a JSON array of objects, and each object is
                // routed by its "zltype" string.
                List<JSONObject> list = JsonUtils.parseJsonObjectList(msg);
                for (JSONObject jo : list) {
                    String type = jo.getString("zltype");
                    if ("text".equals(type)) {
                        textList.add(jo);
                    } else if ("video".equals(type)) {
                        videoList.add(jo);
                    } else if ("question".equals(type)) {
                        questionList.add(jo);
                    }
                }
                // Selects the text button, whose id the change listener maps to refreshList(1), so
                // the first list shown is the text materials.
                radioGroup.check(R.id.radiobtn_content);
            }
        });
        // Only the query name and the parser are passed; the other arguments are null.
        NetWorkMgr.INSTANCE.queryData(null, "get_training_data_type", null, null, null, parser, null);
    }
}
