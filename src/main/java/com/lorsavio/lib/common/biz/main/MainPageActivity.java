/*
 * Hosts the three main tabs: work, contacts and me. The project supplies a MainPageCallback under
 * CALLBACK_ROUTE; its work route names the MainView that becomes the work tab. onCreate adds all
 * three fragments, then selectTab shows one and hides the others. After module data updates, the
 * work tab's menu is reloaded and unread marks refreshed. Switch events from the event bus and
 * results of started screens are passed to the tabs.
 */
package com.lorsavio.lib.common.biz.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.lorsavio.lib.common.R;
import com.lorsavio.lib.common.biz.main.event.MainActivitySwitchEvent;
import com.lorsavio.lib.main.fragment.AboutMeFragment;
import com.lorsavio.lib.main.menu.MenuDataCodeMgr;
import com.lorsavio.lib.net.attendance_alert.AttendanceAlertInfo;
import com.lorsavio.lib.net.attendance_alert.AttendanceAlertMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：工作、通讯录、我三个页签。页面由MainPageCallback("main/MainActivity")提供，
 * 工作页是按其路由注册的MainView。页签序号与MainActivitySwitchEvent一致：1工作，2通讯录，3我。
 */
public class MainPageActivity extends BaseActivity {
    public static final String CALLBACK_ROUTE = "main/MainActivity";
    public static final int TAB_WORK = 1;
    public static final int TAB_CONTACTS = 2;
    public static final int TAB_ME = 3;

    private MainPageCallback callback;
    private MainView mainView;
    /**
     * Four slots so the tab constants 1 to 3 index directly; slot 0 stays null.
     */
    private final Fragment[] fragments = new Fragment[4];
    private final View[] tabs = new View[4];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        // Both lookups go through ServiceManager; the work tab's route comes from the project's
        // callback.
        callback = ServiceManager.get(MainPageCallback.class, CALLBACK_ROUTE);
        mainView = ServiceManager.get(MainView.class, callback.initWorkFragmentRoute());
        fragments[TAB_WORK] = (Fragment) mainView;
        fragments[TAB_CONTACTS] = callback.initContactsFragment();
        fragments[TAB_ME] = new AboutMeFragment();
        tabs[TAB_WORK] = findViewById(R.id.main_page_tab_work);
        tabs[TAB_CONTACTS] = findViewById(R.id.main_page_tab_contacts);
        tabs[TAB_ME] = findViewById(R.id.main_page_tab_me);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments restored into the content container after a recreation are removed, so they
        // are not stacked under the fresh instances added below.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.main_page_content) {
                transaction.remove(restored);
            }
        }
        for (int i = TAB_WORK; i <= TAB_ME; i++) {
            final int tab = i;
            transaction.add(R.id.main_page_content, fragments[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        // commitNow attaches the fragments before selectTab shows and hides them.
        transaction.commitNow();
        selectTab(TAB_WORK);
        EventBusUtil.register(this);
        // 登录后的考勤提醒由主界面显示(AttendanceAlertMgr.delayAlertEnabled)
        LiveEventBus.get(AttendanceAlertMgr.INSTANCE.getAlertEventKey(), AttendanceAlertInfo.class).observe(this, new Observer<AttendanceAlertInfo>() {
            @Override
            public void onChanged(AttendanceAlertInfo info) {
                // Login attendance alerts are shown by this screen while it is observing.
                AttendanceAlertMgr.INSTANCE.execDelayAlert(MainPageActivity.this, info);
            }
        });

        // 更新各菜单的模块数据，完成后刷新菜单
        MenuDataCodeMgr.updateMenuData(null, false, new Runnable() {
            @Override
            public void run() {
                // The update callback may arrive off the main thread, so the menu work is posted
                // to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 工作页在onStart读菜单，可能读到更新中的标记：更新完后重新读取
                        if (mainView instanceof BaseMainPresenter) {
                            ((BaseMainPresenter) mainView).workHelper.reload();
                            // 重新读取的菜单，再请其action刷新未读标记
                            ((BaseMainPresenter) mainView).workHelper.refreshUnread(MainPageActivity.this, false, new Runnable() {
                                @Override
                                public void run() {
                                    mainView.refreshMenu();
                                }
                            });
                        }
                        // Runs at once for any MainView; the refresher above redraws again when
                        // unread marks change.
                        mainView.refreshMenu();
                    }
                });
            }
        });
    }

    public void selectTab(int tab) {
        // Indexes outside 1 to 3, such as 0 or 4 from an event, are ignored.
        if (tab < TAB_WORK || tab > TAB_ME) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = TAB_WORK; i <= TAB_ME; i++) {
            // The tab view's selected state follows the shown fragment.
            tabs[i].setSelected(i == tab);
            if (i == tab) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitNow();
        // Work tab lets its MainView set the status bar; me and contacts use the callback's two
        // styles.
        if (tab == TAB_WORK) {
            mainView.initStatusBar(this);
        } else if (tab == TAB_ME) {
            callback.turnToAboutMeStatusBar(this);
        } else {
            callback.turnToNormalStatusBar(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchEvent(MainActivitySwitchEvent event) {
        selectTab(event.getIndex());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 页签里的视图从本页启动的结果(如"我"页的头像拍照)交给各页签
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}
