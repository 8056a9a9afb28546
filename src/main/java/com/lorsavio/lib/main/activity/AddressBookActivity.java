/*
 * Shows the colleague list screen reached through its router path. onCreate sets the layout,
 * titles the top bar, makes the bar's left button close the screen, and places a ContactsFragment
 * in the frame panel.
 */
package com.lorsavio.lib.main.activity;

import android.os.Bundle;

import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.main.fragment.ContactsFragment;
import com.lorsavio.lib.tool.BaseActivity;
import com.xiaojinzi.component.anno.RouterAnno;

/**
 * 通讯录（路由main/AddressBookActivity）：主界面通讯录页的同事列表，点选同事查看其资料、打电话或发消息
 */
@RouterAnno(
        hostAndPath = "main/AddressBookActivity"
)
public class AddressBookActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        TopBar topBar = findViewById(R.id.panel_top);
        topBar.setTitle("通讯录");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
        // ContactsFragment builds the list itself; this screen only hosts it in panel_frame, and
        // the right bar button does nothing.
        getSupportFragmentManager().beginTransaction().add(R.id.panel_frame, new ContactsFragment()).commit();
    }
}
