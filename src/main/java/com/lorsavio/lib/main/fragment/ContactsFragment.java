package com.lorsavio.lib.main.fragment;

import com.lorsavio.lib.common.fragment.IMDepartmentFragment;

/**
 * 主界面的通讯录页：部门和员工树
 */
public class ContactsFragment extends IMDepartmentFragment {
}
