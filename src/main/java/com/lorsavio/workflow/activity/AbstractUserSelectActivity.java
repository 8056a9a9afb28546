/*
 * Base screen for picking a user: subclasses supply the query and handle the chosen user. onCreate
 * inflates the layout, reads EXTRA_TYPE into selectType, wires the back button, adds a
 * UserSelectFragment, and then loads users. loadUsers either runs the subclass's QueryInfo on the
 * server or, when that is null, reads users locally through IMUserUtil. In both cases the users
 * list is refilled and passed to the fragment, whose item clicks come back through onUserSelected.
 */
package com.lorsavio.workflow.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.lib.common.util.IMUserUtil;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.workflow.R;
import com.lorsavio.workflow.fragment.UserSelectFragment;

import java.util.ArrayList;
import java.util.List;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

public abstract class AbstractUserSelectActivity extends BaseActivity {
    private UserSelectFragment userFragment;
    /**
     * Cleared at the start of each loadUsers call and refilled before it is passed to the
     * fragment.
     */
    private List<IMUser> users = new ArrayList<IMUser>();

    /**
     * Raw EXTRA_TYPE string from the launching intent, public so subclasses can read it; null when
     * the extra is missing.
     */
    public String selectType;


    /**
     * Called with the tapped user each time an item in the fragment is clicked.
     */
    public abstract void onUserSelected(final IMUser user);

    /**
     * Returning null makes loadUsers read users locally instead of sending a server query.
     */
    public abstract QueryInfo getQueryInfo();

    private void initFragment() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        userFragment = new UserSelectFragment();
        userFragment.setItemClickListener(new UserSelectFragment.OnItemClickListener() {
            @Override
            public void click(IMUser string) {
                onUserSelected(string);
            }
        });
        transaction.add(R.id.fragment, userFragment);
        transaction.commit();
    }

    private void initUI(){
        TopBar topbar = (TopBar)findViewById(R.id.panel_top);
        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
    }

    public void loadUsers(QueryInfo info){
        // Clearing first makes a repeat call replace the list instead of appending to it. On the
        // remote path the list stays empty until the query succeeds.
        users.clear();
        if(info != null){
            showWaitDialog("加载数据中...");
            MivaTraResultParser dataParser = new MivaTraResultParser(this);
            dataParser.setQuerySuccListener(new QueryResultCallback() {
                @Override
                public void doWhenSucc(QueryResultInfo result) {
                    final List<IMUser> arr = result.fetchArrayResult(IMUser.class);
                    users.addAll(arr);
                    // This callback needs userFragment to exist, which onCreate ensures by calling
                    // initFragment before loadUsers.
                    userFragment.updateUsers(users);
                }
            });
            QueryExecutor.execute(info, dataParser);
        }else{
            List<IMUser> arr = IMUserUtil.queryUsers(null, null);
            users.addAll(arr);
            userFragment.updateUsers(users);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select);
        selectType = this.getIntent().getStringExtra("EXTRA_TYPE");
        initUI();
        // Must come before loadUsers, because both of its branches call userFragment.updateUsers.
        initFragment();
        QueryInfo info = getQueryInfo();
        loadUsers(info);
    }
}
