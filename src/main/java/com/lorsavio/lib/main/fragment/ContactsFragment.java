package com.lorsavio.lib.main.fragment;

import com.lorsavio.lib.im.ui.fragment.AddressBookFragment;

/**
 * 主界面的通讯录页：同事列表，点选同事查看其资料
 */
public class ContactsFragment extends AddressBookFragment {
}
