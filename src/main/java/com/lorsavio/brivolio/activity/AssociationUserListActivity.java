/*
 * Lists colleagues for an associated visit and, when one is picked, opens
 * AssociationStoreListActivity with that person's guid. The permission string from launch() is
 * passed to IMUserUtil to get the candidate users. The current user is left out. Each remaining
 * user becomes a string map for the shared UserSelectFragment. Department info is loaded when the
 * data is built and cleared again on back.
 */
package com.lorsavio.brivolio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.activity.AbstractUserSelectActivity;
import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.fragment.UserSelectFragment;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.lib.tool.bean.IMUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协访员工选择
 */
public class AssociationUserListActivity extends AbstractUserSelectActivity {
    public String empPermission;

    /**
     * Starts the screen with the permission value that initData() later uses to filter users.
     */
    public static void launch(Activity from, String empPermission) {
        Intent intent = new Intent(from, AssociationUserListActivity.class);
        intent.putExtra("EXTRA_CUS_EMP_PERMISSION", empPermission);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set for any code the base class runs
        // during creation.
        empPermission = getIntent().getStringExtra("EXTRA_CUS_EMP_PERMISSION");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onUserSelected(Map<String, String> user) {
        // The guid goes out as EXTRA_DATA, which the store list reads as its employee guid.
        String data = user.get("guid");
        try {
            Intent intent = new Intent(this, AssociationStoreListActivity.class);
            intent.putExtra("EXTRA_DATA", data);
            startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void back() {
        // Clears the department data that initData() loaded through initDeptMapInfo().
        DepartmentInfo.clear();
        super.back();
    }

    @Override
    public void initData() {
        DepartmentInfo.initDeptMapInfo();

        List<IMUser> imUsers = IMUserUtil.getUserList(empPermission, null);

        List<Map<String, String>> users = new ArrayList<>();
        // With no stored "userGuid" the default "" excludes no user, unless a user's guid is
        // itself empty.
        String current = DbEditor.INSTANCE.getString("userGuid", "");
        for(IMUser user : imUsers){
            if(current.equals(user.getGuid())){
                continue;
            }

            // One map per user, using the keys the selection fragment reads; the icon-path flag is
            // set to "true" on every entry.
            Map<String, String> m = new HashMap<>();
            m.put("name", user.getName());
            m.put("mobile", user.getMobile());
            m.put("deptguid", user.getDeptGuid());
            m.put("deptname", user.getDeptName());
            m.put("guid", user.getGuid());
            m.put("icon", user.getIcon());
            m.put("header", user.getHeader());
            m.put("{isIconPathFull}", "true");

            users.add(m);
        }

        showUsers(users);
    }

    @Override
    public void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        userSelectFragment = new UserSelectFragment();
        userSelectFragment.setItemClickListener(new UserSelectFragment.OnItemClickListener() {
            @Override
            public void click(Map<String, String> user) {
                onUserSelected(user);
            }
        });

        transaction.add(R.id.fragment, userSelectFragment);
        // Uses add with a plain commit, so the fragment is attached once when the base class calls
        // this method.
        transaction.commit();
    }

    @Override
    public void initUI() {
        TopBar topbar = (TopBar) findViewById(R.id.topbar);
        topbar.setTitle("协访");
        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                back();
            }
        });
    }
}
