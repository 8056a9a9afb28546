/*
 * Lists menu modules, marks those whose data needs updating, and runs a background update for the
 * ones selected. If MenuDataCodeMgr.isUpdating is set, the list loads at once and the update
 * button stays hidden; otherwise the version data is refreshed first behind a wait dialog, and the
 * list loads afterwards. After the first load the screen registers on EventBus; each
 * UpdataProgressChangeEvent rebinds the list, and completion shows the button again. It
 * unregisters in both back and onDestroy.
 */
package com.lorsavio.lib.main.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.main.adapter.MenuUpAdapter;
import com.lorsavio.lib.main.event.MenuUpdataStatusMgr;
import com.lorsavio.lib.main.event.UpdataProgressChangeEvent;
import com.lorsavio.lib.main.menu.MenuDataCodeMgr;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.EventBusUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuUpdataActivity extends BaseActivity {
    public TextView updateButton;
    /**
     * The adapter is built over this same list, so initData refills it in place instead of
     * replacing it.
     */
    public List<MenuItem> menuItems = new ArrayList();
    public ListView menuListView;
    public MenuUpAdapter menuAdapter;
    /**
     * Starts with every item that needs an update; the update button filters menuItems by these
     * guids.
     */
    public HashSet<String> selectedGuids = new HashSet();
    /**
     * Ensures the EventBus registration in markDataLoaded happens only once.
     */
    public boolean dataLoaded = false;

    public MenuUpdataActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_menu_updata);
        this.initViews();
        if (MenuDataCodeMgr.isUpdating) {
            this.initData();
        } else {
            this.showWaitDialog("界面加载中...");
            MenuUpdataStatusMgr.INSTANCE.clear();
            // After the version refresh, data loads only if the screen is still alive; the wait
            // dialog is closed in either case.
            DataVersionMgr.updateVersionControl(this, new Runnable() {
                public void run() {
                    if (!MenuUpdataActivity.this.isFinishing()) {
                        MenuUpdataActivity.this.initData();
                    }
                    MenuUpdataActivity.this.closeWaitDialog();
                }
            });
        }

    }

    private void initViews() {
        TopBar topBar = (TopBar)this.findViewById(R.id.menu_up_title);
        topBar.setTitle("模块数据更新");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            public void leftBtnClick() {
                MenuUpdataActivity.this.back();
            }

            public void rightBtnClick() {
            }
        });
        this.updateButton = (TextView)this.findViewById(R.id.updata);
        if (MenuDataCodeMgr.isUpdating) {
            this.updateButton.setVisibility(View.GONE);
        } else {
            this.updateButton.setVisibility(View.VISIBLE);
        }

        this.updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty selection shows an error toast and starts nothing.
                if (MenuUpdataActivity.this.selectedGuids.isEmpty()) {
                    CommonTools.showErrorToast(MenuUpdataActivity.this, "请选择更新模块");
                } else {
                    AbstractBasicActivity.showMultiAlertDialog(MenuUpdataActivity.this, "提示", "是否更新数据？", new Runnable() {
                        public void run() {
                            // Hiding the button stops a second update from starting; it comes back
                            // only when a progress event reports the end.
                            MenuUpdataActivity.this.updateButton.setVisibility(View.GONE);
                            // Runs on a background thread; items keep their menuItems order and
                            // are passed with the flag true.
                            AsyncTask.execute(new Runnable() {
                                public void run() {
                                    MenuUpdataStatusMgr.INSTANCE.clear();
                                    List<MenuItem> updateMenuItems = new ArrayList();

                                    for (MenuItem m : MenuUpdataActivity.this.menuItems) {
                                        if (MenuUpdataActivity.this.selectedGuids.contains(m.getGuid())) {
                                            updateMenuItems.add(m);
                                        }
                                    }

                                    MenuDataCodeMgr.updateMenuItems(updateMenuItems, true);
                                }
                            });
                        }
                    });
                }

            }
        });
        this.menuListView = (ListView)this.findViewById(R.id.menu_up_listview);
        this.menuAdapter = new MenuUpAdapter(this, this.menuItems);
        this.menuListView.setAdapter(this.menuAdapter);
    }

    private void initData() {
        // menuItems is cleared before reloading, but selectedGuids is not, so guids marked earlier
        // stay selected.
        this.menuItems.clear();
        List<MenuItem> allMenuItems = MenuDataCodeMgr.queryAllMenuItems();
        List<MenuItem> menuItems = new ArrayList();

        for (MenuItem m : allMenuItems) {
            // The needsUpdate result is stored on the item and also pre-selects it for updating.
            boolean isNeededUp = MenuDataCodeMgr.needsUpdate(m);
            m.setIsneedup(isNeededUp);
            if (isNeededUp) {
                this.selectedGuids.add(m.getGuid());
            }

            menuItems.add(m);
        }

        this.menuItems.addAll(menuItems);
        this.menuAdapter.notifyDataSetChanged();
        this.markDataLoaded();
    }

    public HashSet<String> getSelectedGuids() {
        return this.selectedGuids;
    }

    public final void markDataLoaded() {
        if (!this.dataLoaded) {
            this.dataLoaded = true;
            EventBusUtil.register(this);
        }

    }

    @Override
    public void back() {
        // Unregistering here as well as in onDestroy stops events once the user navigates back.
        EventBusUtil.unregister(this);
        super.back();
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(UpdataProgressChangeEvent event) {
        this.log("onEventMainThread:UpdataProgressChangeEvent");
        if (event != null) {
            // A new adapter is built over the same list for every event, so the whole list is
            // redrawn with the latest item state.
            this.menuAdapter = new MenuUpAdapter(this, this.menuItems);
            this.menuListView.setAdapter(this.menuAdapter);
            // For example, progress 5 of sum 5 with isEnd true shows the button, while 5 of 5
            // without the end flag leaves it hidden.
            if (event.getProgress() == event.getSum() && event.isEnd()) {
                this.updateButton.setVisibility(View.VISIBLE);
            }
        }

    }
}
