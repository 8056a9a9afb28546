/*
 * Lets the user pick one contact and returns it to the caller. It loads users filtered by a
 * permission string from the launching intent and flattens each one into a string map for the base
 * class's list. When a row is picked, it rebuilds an IMUser from that map and returns it as JSON
 * under "userinfo" with RESULT_OK, then closes. Department data is set up before loading and
 * cleared on back.
 */
package com.lorsavio.lib.core.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.im.entity.IMUser;
import com.lorsavio.lib.im.utils.IMUserUtils;
import com.lorsavio.lib.tool.bean.DepartmentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsSelectActivity extends ContactsBaseActivity {

    /**
     * Read from the intent in onCreate and passed to IMUserUtils.getUsers to filter which users
     * are listed.
     */
    private String empPermission;
    
    @Override
    protected void saveSelectedUser(Map<String,String> member) {
        IMUser user = new IMUser();
        user.setGuid(member.get("guid"));
        user.setName(member.get("name"));
        user.setMobile(member.get("mobile"));
        user.setIcon(member.get("icon"));
        user.setHeader(member.get("header"));
        user.setDeptGuid(member.get("deptguid"));
        user.setDeptName(member.get("deptname"));
        String userInfo = JSON.toJSONString(user);
        Intent data = new Intent();
        data.putExtra("userinfo",userInfo);
        setResult(RESULT_OK,data);
        back();
    }

    @Override
    public void back() {
        // Pairs with initDeptMapInfo in loadContacts, so the department data lives only while this
        // screen is open.
        DepartmentInfo.clear();
        super.back();
    }

    @Override
    protected void loadContacts() {
        DepartmentInfo.initDeptMapInfo();

        List<IMUser> users = IMUserUtils.getUsers(empPermission);
        List<Map<String,String>> members = new ArrayList<>();
        for(IMUser u : users) {
            Map<String,String> member = new HashMap<>();
            member.put("name",u.getName());
            member.put("mobile",u.getMobile());
            member.put("deptguid",u.getDeptGuid());
            member.put("deptname",u.getDeptName());
            member.put("guid",u.getGuid());
            member.put("icon",u.getIcon());
            member.put("header",u.getHeader());
            // Every member gets this fixed "true" flag next to its user fields.
            member.put("{isIconPathFull}","true");
            members.add(member);
        }
        showContacts(members);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field already has its value if the base class's
        // onCreate leads to loadContacts.
        empPermission = getIntent().getStringExtra("EXTRA_CUS_EMP_PERMISSION");
        super.onCreate(savedInstanceState);
    }
}
