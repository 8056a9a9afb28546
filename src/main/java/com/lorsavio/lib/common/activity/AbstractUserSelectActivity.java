/*
 * A user picker screen that hosts a UserSelectFragment and hands the clicked row to the subclass
 * through onUserSelected. onCreate reads the title and an optional query type from the intent,
 * sets up the top bar, adds the fragment and then queries the employee list. The reply is turned
 * into maps with the keys name, id, mobile and icon, and the fragment is given the shared
 * userList. initFragment must run before initData and showUsers, because both use
 * userSelectFragment.
 */
package com.lorsavio.lib.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.common.R;
import com.lorsavio.lib.component.fragment.UserSelectFragment;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractUserSelectActivity extends BaseActivity {
    public Context context=this;
    public UserSelectFragment userSelectFragment;
    public List userList = new ArrayList();
    public String title;
    public String employeeType;

    /**
     * Passed to the fragment's setIndex; 0 unless overridden.
     */
    public int getSelectMode() {
        return 0;
    }

    /**
     * Passed to the fragment's setShowRole; false unless overridden.
     */
    public boolean isMultiSelect() {
        return false;
    }

    public abstract void onUserSelected(Map<String, String> map);

    /**
     * Clears userList and then copies the argument into it, so the fragment always receives the
     * same list instance.
     */
    public void showUsers(List userList) {
        this.userList.clear();
        this.userList.addAll(userList);
        userSelectFragment.setUsers(this.userList);
    }

    public void initData() {
        showWaitDialog("加载数据中...");
        NetResultParser netResultParser = new NetResultParser(this);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                userList.clear();
                // The reply must be a JSON array of objects. A missing key leaves a null value in
                // the map, and the "guid" field is stored under "id".
                JSONArray jsonArray = JSON.parseArray(result);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Map map = new HashMap();
                    map.put("name", object.getString("name"));
                    map.put("id", object.getString("guid"));
                    map.put("mobile", object.getString("mobile"));
                    map.put("icon", object.getString("icon"));
                    userList.add(map);
                }
                userSelectFragment.setUsers(userList);
            }
        });
        JSONObject jsonObject = new JSONObject();
        // The query key is fixed. "_type_" is added only when the EXTRA_QUERYTYPE extra is
        // non-empty, e.g. for a null extra the body holds just the key.
        jsonObject.put("key","get_employee_list");
        if (!TextUtils.isEmpty(employeeType)) {
            jsonObject.put("_type_", employeeType);
        }
        String params = JSON.toJSONString(jsonObject);
        // The reply goes to netResultParser, whose success handler above rebuilds userList.
        NetWorkMgr.INSTANCE.postJson("mobi2","query_biz_data", params,
                netResultParser, null, false);
    }

    public void initFragment() {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        userSelectFragment = new UserSelectFragment();
        userSelectFragment.setShowRole(isMultiSelect());
        userSelectFragment.setIndex(getSelectMode());
        userSelectFragment.setItemClickListener(new UserSelectFragment.OnItemClickListener() {
            @Override
            public void click(Map<String, String> map) {
                // Receives the map of the clicked row, with the keys built in initData.
                onUserSelected(map);
            }
        });
        tx.add(R.id.fragment, userSelectFragment);
        tx.commit();
    }

    public void initUI() {
        TopBar topBar = ((TopBar) findViewById(R.id.topbar));
        // Only a missing extra gets the default title; an empty string is kept as it is.
        if (title == null) {
            title = "人员列表";
        }
        topBar.setTitle(title);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                AbstractUserSelectActivity.this.back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.user_select_activity);
        title = getIntent().getStringExtra("EXTRA_TITLE");
        employeeType = getIntent().getStringExtra("EXTRA_QUERYTYPE");
        initUI();
        initFragment();
        initData();
    }
}
