/*
 * Builds a tabbed execution-detail screen for one activity at one store. It asks the server which
 * sub-pages apply, then fills a QMUITabSegment and a ViewPager from the reply. onCreate reads the
 * colors and intent extras first, then initUI binds the views, then initData starts the request.
 * Its success callback adds one tab per returned item. It creates a fragment by reflection for
 * each item whose app_key appears in fragmentClasses. Tabs and pager are wired together only after
 * the whole reply has been processed.
 */
package com.lorsavio.brivolio.project.tpm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.tpm.fragment.TpmActivityBaseFragment;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DensityUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.FragmentPagerAdapter;
import callback.SuccessCallback;

public class TpmActivityExecDetailActivity extends BaseActivity {

    public String activityId;
    public String activityName;
    public String storeId;
    public String storeName;

    public QMUITabSegment tabSegment;
    public ViewPager viewPager;

    public ArrayList fragments = new ArrayList();

    public int normalColor;
    public int selectedColor;

    // app_key -> fragment class created for that tab
    public static final Map fragmentClasses = new HashMap();

    static {
        // Values are fully qualified class names, loaded later with Class.forName. Each class must
        // extend TpmActivityBaseFragment and have a public no-argument constructor.
        fragmentClasses.put("tpm_activity_exec", "com.lorsavio.brivolio.project.tpm.fragment.TpmActivityExecFragment");
    }

    public static void start(Context context, String activityId, String activityName, String storeId, String storeName) {
        Intent intent = new Intent(context, TpmActivityExecDetailActivity.class);
        intent.putExtra("EXTRA_ACTIVITYID", activityId);
        intent.putExtra("EXTRA_ACTIVITYNAME", activityName);
        intent.putExtra("EXTRA_STOREID", storeId);
        intent.putExtra("EXTRA_STORENAME", storeName);
        context.startActivity(intent);
    }


    /**
     * Shows a wait dialog, then requests the detail list asynchronously; all UI building happens
     * in the success handler.
     */
    private void initData() {
        showWaitDialog("界面加载中...");

        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String s) {
                // The reply is expected to be a JSON array of objects with "app_name", "app_key"
                // and "data". A null or empty array leaves the tab bar and pager untouched.
                JSONArray data = JSON.parseArray(s);
                if (data != null && !data.isEmpty()) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        String appName = item.getString("app_name");
                        String appKey = item.getString("app_key");
                        JSONObject itemData = item.getJSONObject("data");

                        // A tab is added for every item, even when no fragment class is mapped for
                        // its key. The pager, however, only receives fragments for mapped keys.
                        QMUITabSegment.Tab tab = new QMUITabSegment.Tab(appName);
                        tabSegment.addTab(tab);

                        String fragmentClass = (String) fragmentClasses.get(appKey);
                        if (fragmentClass != null) {
                            try {
                                // If reflection or the cast fails, the stack trace is printed and
                                // that item gets no fragment; the loop continues with the next
                                // item.
                                TpmActivityBaseFragment fragment = (TpmActivityBaseFragment) Class.forName(fragmentClass).newInstance();
                                fragment.setData(activityId, activityName, storeId, storeName, itemData);
                                fragments.add(fragment);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    tabSegment.notifyDataChanged();
                    // With exactly one item, the tab bar is hidden and only the pager shows; two
                    // or more items keep it visible.
                    if (data.size() == 1) {
                        tabSegment.setVisibility(View.GONE);
                    }
                    FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
                    viewPager.setAdapter(adapter);
                    // Passing false keeps the tabs added above rather than rebuilding them from
                    // adapter titles. selectTab(0) then shows the first page.
                    tabSegment.setupWithViewPager(viewPager, false);
                    tabSegment.selectTab(0);

                }


            }
        });


        String tenantId = BaseApplication.getTenantId();
        String userId = BaseApplication.getUserGuid();
        // The tenant id, activity id, store id and current user id are concatenated into the query
        // string as they are.
        String cmd = "data-service/tpm/mobi/getActivityExecDetail?tenant_id=" + tenantId + "&act_guid=" + activityId + "&store_guid=" + storeId + "&emp_guid=" + userId;
        NetWorkMgr.INSTANCE.execCloudInterface(cmd, true, parser);
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        tabSegment = (QMUITabSegment) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The text size is given in dp and converted to pixels for this screen's density.
        tabSegment.setTabTextSize(DensityUtils.dip2px(this, 14.0F));
        tabSegment.setDefaultNormalColor(normalColor);
        tabSegment.setDefaultSelectedColor(selectedColor);
        tabSegment.setMode(0);                  //设置模式：滚动或固定

        // Only back navigation is handled; the right button does nothing on this screen.
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                TpmActivityExecDetailActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpm_activity_activityexec_detail);


        // The colors are read before initUI, because initUI applies them to the tab segment.
        normalColor = getResources().getColor(R.color.text_black);
        selectedColor = getResources().getColor(R.color.text_blue);

        activityId = getIntent().getStringExtra("EXTRA_ACTIVITYID");
        activityName = getIntent().getStringExtra("EXTRA_ACTIVITYNAME");
        storeId = getIntent().getStringExtra("EXTRA_STOREID");
        storeName = getIntent().getStringExtra("EXTRA_STORENAME");

        // initUI must run before initData, since the network callback writes into tabSegment and
        // viewPager.
        initUI();



        initData();
    }



}
