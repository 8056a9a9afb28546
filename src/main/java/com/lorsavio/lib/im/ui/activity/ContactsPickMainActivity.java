/*
 * Hosts a two-tab contact picker: the radio group switches panel_frame between a contacts fragment
 * and a department fragment, and each fragment gets the inherited groupId, conversationId and
 * userId before use. showTab creates each fragment the first time it is needed and afterwards only
 * hides one and shows the other, so both keep their state while the user switches. The top bar's
 * right button asks whichever tab is checked to submit its selection through imClient, and
 * group-member-added messages go to that same tab. onCreate loads DepartmentInfo's department map
 * and back clears it, so the two calls bracket the screen's life.
 */
package com.lorsavio.lib.im.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.lib.common.biz.message.bean.IMUserGroup;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.im.R;
import com.lorsavio.lib.im.ui.fragment.IMContactsSelectFragment;
import com.lorsavio.lib.im.ui.fragment.IMDepartmentSelectFragment;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.net.util.OkHttpMgr;

/**
 * 选择联系人界面
 */
public class ContactsPickMainActivity extends ShareBaseActivity {
    public FlowRadioGroup radioGroup;
    public IMContactsSelectFragment contactsFragment;  // 联系人选择切换窗口
    public IMDepartmentSelectFragment departmentFragment;  // 部门切换窗口

    /**
     * Looks the fragments up by tag first because the FragmentManager restores added fragments
     * when the activity is recreated; without this the null fields would lead to a second fragment
     * being added under the same tag. It then hides the other tab, adds this tab's fragment only
     * if it still does not exist, shows it, and commits everything as one transaction. An id other
     * than the two buttons commits an empty transaction.
     */
    private void showTab(int id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (contactsFragment == null) {
            contactsFragment = (IMContactsSelectFragment) fm.findFragmentByTag("contacts");
            if (contactsFragment != null) {
                contactsFragment.setConversation(groupId, conversationId, userId);
            }
        }
        if (departmentFragment == null) {
            departmentFragment = (IMDepartmentSelectFragment) fm.findFragmentByTag("department");
            if (departmentFragment != null) {
                departmentFragment.initArgs(groupId, conversationId, userId);
            }
        }
        if (id == R.id.radiobtn_content) {
            if (departmentFragment != null) {
                ft.hide(departmentFragment);
            }
            if (contactsFragment == null) {
                contactsFragment = new IMContactsSelectFragment();
                contactsFragment.setConversation(groupId, conversationId, userId);
                ft.add(R.id.panel_frame, contactsFragment, "contacts");
            }
            ft.show(contactsFragment);
        } else if (id == R.id.radiobtn_content2) {
            if (contactsFragment != null) {
                ft.hide(contactsFragment);
            }

            if (departmentFragment == null) {
                departmentFragment = new IMDepartmentSelectFragment();
                departmentFragment.initArgs(groupId, conversationId, userId);
                ft.add(R.id.panel_frame, departmentFragment, "department");
            }
            ft.show(departmentFragment);
        }
        ft.commit();
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        radioGroup = (FlowRadioGroup) findViewById(R.id.radiogroup);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                OkHttpMgr.getInstance().cancelRequests(getRequest());
                back();
            }

            @Override
            public void rightBtnClick() {
                // The checked tab's fragment has already been created by showTab when that tab was
                // selected.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radiobtn_content) {
                    contactsFragment.confirmSelection(imClient);
                } else {
                    departmentFragment.submitSelection(imClient);
                }
            }
        });

        // 按钮切换选中切换
        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup radioGroup, int checkId) {
                if (checkId == R.id.radiobtn_content) {
                    showTab(R.id.radiobtn_content);
                }
                else if (checkId == R.id.radiobtn_content2) {
                    showTab(R.id.radiobtn_content2);
                }
            }
        });

        // Checked after the listener is attached so that the resulting change notification opens
        // the contacts tab through showTab.
        radioGroup.check(R.id.radiobtn_content);
    }
    @Override
    public void back() {
        DepartmentInfo.clear();
        super.back();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lorsavio.lib.im.R.layout.form_companycontacts_show);

        DepartmentInfo.initDeptMapInfo();
        initUI();
    }

    @Override
    public void onReceiveAddGroupMembersMessage(IMUserGroup imUserGroup) {
        log("onReceiveAddGroupMembersMessage");
        // Without a conversationId the message is ignored and neither fragment is told.
        if (conversationId == null) return;
        if (radioGroup.getCheckedRadioButtonId() == R.id.radiobtn_content) {
            contactsFragment.onReceiveAddGroupMembersMessage(imUserGroup);
        } else {
            departmentFragment.onReceiveAddGroupMembersMessage(imUserGroup);
        }
    }

}
