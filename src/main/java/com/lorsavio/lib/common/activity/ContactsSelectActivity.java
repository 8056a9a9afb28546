/*
 * Lets the user pick contacts from a locally loaded employee list and returns the choice to the
 * caller through the activity result. onCreate copies the launch extras into fields before calling
 * super.onCreate, so any of the overridden init methods it calls already see them. initData turns
 * each IMUser into a string map for showUsers, and initFragment wires the list fragment according
 * to multiSelect. In single mode a tap goes straight to onUserSelected, which returns JSON text
 * under "userinfo". In multi mode the confirm button returns the fragment's selected HashMap under
 * the same key, so the caller must read "userinfo" as the type that matches the mode it asked for.
 */
package com.lorsavio.lib.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.common.R;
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

public class ContactsSelectActivity extends AbstractUserSelectActivity {

    /**
     * Title for the top bar and for the empty-selection alert; onCreate falls back to "联系人" when
     * the extra is missing.
     */
    public String title2;
    /**
     * Passed unchanged to IMUserUtil.getUsers to limit which employees are listed.
     */
    public String cusEmpPermission;
    public boolean multiSelect;// 是否多选
    public boolean ignoreDeptGuidCfg;// 是否忽略部门配置



    @Override
    public void back(){
        // Pairs with DepartmentInfo.initDeptMapInfo in initData; every exit, including both result
        // paths, goes through back(), so the static department data is cleared each time.
        DepartmentInfo.clear();
        super.back();
    }

    @Override
    public void onUserSelected(Map<String, String> entityAttributes) {
        // 生成IMUser对象
        IMUser user = new IMUser();
        user.setGuid(entityAttributes.get("guid"));
        user.setName(entityAttributes.get("name"));
        user.setMobile(entityAttributes.get("mobile"));
        user.setIcon(entityAttributes.get("icon"));
        user.setHeader(entityAttributes.get("header"));
        user.setDeptGuid(entityAttributes.get("deptguid"));
        user.setDeptName(entityAttributes.get("deptname"));
        // Keys missing from the tapped map leave the matching IMUser fields null in the JSON.
        String re = JSON.toJSONString(user);

        Intent intent = new Intent();
        intent.putExtra("userinfo", re);
        setResult(RESULT_OK, intent);
        back();
    }

    @Override
    public void initData() {
        DepartmentInfo.initDeptMapInfo();
        List<IMUser> userList = IMUserUtil.getUsers(cusEmpPermission, ignoreDeptGuidCfg);
        List<Map<String, String>> userInfoList = new ArrayList<>();
        for (IMUser user : userList) {
            Map<String, String> itemInfo = new HashMap<>();
            itemInfo.put("name", user.getName());
            itemInfo.put("mobile", user.getMobile());
            itemInfo.put("deptguid", user.getDeptGuid());
            itemInfo.put("deptname", user.getDeptName());
            itemInfo.put("guid", user.getGuid());
            itemInfo.put("icon", user.getIcon());
            itemInfo.put("header", user.getHeader());
            // 这里的图标路径是完整路径
            itemInfo.put("{isIconPathFull}", "true");
            userInfoList.add(itemInfo);
        }
        showUsers(userInfoList);
    }

    @Override
    public void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        userSelectFragment = new UserSelectFragment();
        userSelectFragment.setMultiSelect(multiSelect);
        // Only multi mode pre-fills selections from the caller; single mode has no pre-selection
        // and finishes on the first tap.
        if(multiSelect){
            HashMap<String, String> hashMap = (HashMap<String, String>)getIntent().getSerializableExtra("EXTRA_DATA");
            userSelectFragment.addSelected(hashMap);
        }else{
            userSelectFragment.setItemClickListener(new UserSelectFragment.OnItemClickListener() {
                @Override
                public void click(Map<String, String> map) {
                    onUserSelected(map);
                }
            });
        }
        ft.add(R.id.fragment, userSelectFragment);
        ft.commit();
    }

    @Override
    public void initUI() {
        TopBar topBar = findViewById(R.id.topbar);
        topBar.setTitle(title2);
        if(multiSelect){
            // The right button shows text only in multi mode, and rightBtnClick ignores taps in
            // single mode.
            topBar.setRightText("确定");
        }
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                if(multiSelect){
                    if (userSelectFragment.isSelectedEmpty()) {
                        alertError("请选择" + title2);
                        return;
                    }
                    // The same map that addSelected was seeded with in initFragment can come back
                    // here unchanged if the user confirms without editing.
                    HashMap<String,String> map = userSelectFragment.getSelectedMap();

                    Intent intent = new Intent();
                    intent.putExtra("userinfo",map);
                    setResult(RESULT_OK, intent);
                    back();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        cusEmpPermission = getIntent().getStringExtra("EXTRA_CUS_EMP_PERMISSION");
        multiSelect = getIntent().getBooleanExtra("EXTRA_MULTISELECT",false);
        // start() never sets this extra, so through start() it stays false.
        ignoreDeptGuidCfg = getIntent().getBooleanExtra("EXTRA_IGNORE_DEPTGUID_CFG",false);
        title2 = getIntent().getStringExtra("EXTRA_TITLE");
        if (title2 == null) {
            title2 = "联系人";
        }
        super.onCreate(savedInstanceState);
    }

    public static void start(Activity activity, String title,String cusEmpPermission,Boolean multiSelect,
                             HashMap<String,String> hashMap,int requestCode) {
        Intent intent = new Intent(activity, ContactsSelectActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_CUS_EMP_PERMISSION",cusEmpPermission);
        // The Boolean object is stored as is; a null value is stored as null and read back by
        // getBooleanExtra as false.
        intent.putExtra("EXTRA_MULTISELECT",multiSelect);
        intent.putExtra("EXTRA_DATA",hashMap);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Joins the map's values with commas in HashMap iteration order, not insertion order; for
     * values "a" and "b" the result is "a,b" or "b,a". A null or empty map gives "", and a null
     * value is written as the text "null".
     */
    public static String joinValues(HashMap<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String value : map.values()) {
            sb.append(value).append(",");
        }
        // 去掉最后一个逗号
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
