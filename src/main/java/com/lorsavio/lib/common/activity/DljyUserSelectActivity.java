/*
 * Lets the user pick one person from a list fetched by a remote query and returns that person's
 * guid, name and mobile as JSON under "userinfo". onCreate copies the title, category guid and
 * approve flag from the Intent before super.onCreate. initData shows a wait dialog, builds the
 * query from the category, task type and the stored department guid, and the success callback
 * hands the rows to showUsers. A row tap goes straight to onUserSelected, which sets the result
 * and leaves.
 */
package com.lorsavio.lib.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.common.R;
import com.lorsavio.lib.component.fragment.UserSelectFragment;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.bean.IMUser;

import java.util.List;
import java.util.Map;

import app.mivatra.QueryExecutor;
import query.QueryResultCallback;

public class DljyUserSelectActivity extends AbstractUserSelectActivity {

    public String title3;
    public String categoryGuid;
    /**
     * Chooses "approve" or "copy" as the query's task type.
     */
    public boolean approveMOde;





    @Override
    public void onUserSelected(Map<String, String> entity) {
        // 生成IMUser对象
        IMUser user = new IMUser();
        user.setGuid(entity.get("guid"));
        user.setName(entity.get("name"));
        user.setMobile(entity.get("mobile"));
        // Only guid, name and mobile are copied, so the other IMUser fields stay unset in the
        // JSON.
        String re = JSON.toJSONString(user);

        Intent intent = new Intent();
        intent.putExtra("userinfo", re);
        setResult(RESULT_OK, intent);
        back();
    }

    @Override
    public void initData() {
        showWaitDialog("加载数据中...");
        MivaTraResultParser handle = new MivaTraResultParser(DljyUserSelectActivity.this);
        handle.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo result) {
                // The query rows are passed to the list as string maps without conversion.
                List<Map<String, String>> contactList = result.fetchListMapResult();
                showUsers(contactList);
            }
        });
        String category;
        // Only these two category guids map to "work_comm"; every other value, including null,
        // maps to "attendance".
        if ("B29EBE4BBA0B2C5EE050840A06395D89".equals(categoryGuid)||"AE73E4B4E5C3968AE050840A06391E2D".equals(categoryGuid)){
            category = "work_comm";
        } else {
            category = "attendance";
        }
        String type;
        if (approveMOde){
            type = "approve";
        } else {
            type = "copy";
        }
        // Defaults to "" when no department guid is stored, and is sent as it is.
        String depGuid = DbEditor.INSTANCE.getString("deptGuid", "");
        QueryInfo queryInfo = new QueryInfo.Builder("2A273DD992D572B1E060A8C0DA004A8D").addParameter("module_name", category)
                .addParameter("task_type",type)
                .addParameter("dept_guid",depGuid)
                .build();
        QueryExecutor.execute(queryInfo, handle);
    }

    @Override
    public void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        userSelectFragment = new UserSelectFragment();
        userSelectFragment.setItemClickListener(new UserSelectFragment.OnItemClickListener() {
            @Override
            public void click(Map<String, String> map) {
                onUserSelected(map);
            }
        });
        ft.add(R.id.fragment, userSelectFragment);
        ft.commit();
    }

    @Override
    public void initUI() {
        TopBar topBar = findViewById(R.id.topbar);
        topBar.setTitle(title3);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        title3 = getIntent().getStringExtra("EXTRA_TITLE");
        if (title3 == null) {
            title3 = "人员选择";
        }
        // The "param" extra carries the category guid that initData maps to a module name.
        categoryGuid = getIntent().getStringExtra("param");
        approveMOde = getIntent().getBooleanExtra("EXTRA_TYPE",false);
        // Fields are set before super.onCreate so any init method it calls sees them.
        super.onCreate(savedInstanceState);
    }

    public static void start(Activity activity, String title, String category,boolean appproveMod, int requestCode) {
        Intent intent = new Intent(activity, DljyUserSelectActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("param", category);
        intent.putExtra("EXTRA_TYPE",appproveMod);
        activity.startActivityForResult(intent, requestCode);
    }
}
