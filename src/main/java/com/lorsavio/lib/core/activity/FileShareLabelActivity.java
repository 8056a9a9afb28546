/*
 * Loads the file-share labels for the stored user and department from the file service, lists
 * them, and opens FileShareActivity with the tapped label. onCreate builds the list and adapter
 * before starting the request, because the success handler refreshes that adapter. The adapter is
 * bound to the labels list itself, so every refresh mutates that list in place instead of
 * replacing it.
 */
package com.lorsavio.lib.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;

public class FileShareLabelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Same list instance the adapter renders; it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    public List<String> labels = new ArrayList<>();
    public CommonAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_querylist_layout);
        // Must run before initData, since the success callback calls notifyDataSetChanged on
        // adapter.
        initUI();
        initData();
    }

    private void initData(){
        String userGuid= DbEditor.INSTANCE.getString("userGuid", "");
        // The department value is read under the key "deptGuid" and sent as dept_guid; both fall
        // back to an empty string when unset.
        String deptCode=DbEditor.INSTANCE.getString("deptGuid", "");
        showWaitDialog("加载数据中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String data) {
                // Clearing first makes a repeated response replace the rows instead of appending
                // to them.
                labels.clear();
                if(!TextUtils.isEmpty(data)){
                    // The body is parsed as a JSON array of strings, e.g. ["a","b"] yields two
                    // rows in that order.
                    JSONArray array=JSON.parseArray(data);
                    for(int i=0;i<array.size();i++){
                        String label=array.getString(i);
                        labels.add(label);
                    }
                }
                // An empty body or empty array still yields one fallback row, so after a success
                // the list is never empty and tapping that row passes its literal text on.
                if(labels.isEmpty()){
                    labels.add("默认标签");
                }
                adapter.notifyDataSetChanged();
            }
        });
        JSONObject queryParams=new JSONObject();
        queryParams.put("emp_guid",userGuid);
        queryParams.put("dept_guid",deptCode);
        String url = "file-service/v2/tag/list"+ StringUtils.buildQueryString(queryParams);
        NetWorkMgr.INSTANCE.execCloudInterface(url,false,parser);
    }

    private void initUI(){
        TopBar bar=(TopBar)findViewById(R.id.topbar);
        bar.setTitle("文件共享");
        bar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        SearchLayoutView searchLayoutView=(SearchLayoutView)findViewById(R.id.search_layout);
        searchLayoutView.setVisibility(View.GONE);

        ImageView emptyView=(ImageView)findViewById(R.id.panel_emptyview);
        ListView listView=(ListView)findViewById(R.id.panel_listview);
        // The empty view shows while labels is empty, i.e. until the first response arrives.
        listView.setEmptyView(emptyView);
        adapter = new CommonAdapter<String>(this,R.layout.item_file_share_label,labels) {
            @Override
            public void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.panel_title,item);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        Intent intent = new Intent(this, FileShareActivity.class);
        // position indexes labels directly, which matches the row order because the adapter draws
        // from this same list.
        intent.putExtra("EXTRA_DATA",labels.get(position));
        startActivity(intent);
    }
}
