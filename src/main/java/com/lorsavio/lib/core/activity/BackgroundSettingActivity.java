/*
 * Shows a settings screen of five arrow-style rows, each leading the user toward one setting tied
 * to running in the background: background location, notifications, battery optimization,
 * auto-start and app lock. onCreate inflates the layout, then initUI finds the rows, labels them
 * and attaches a click listener to each. Rows whose state can be checked test it first and show a
 * success message when it is already in place. The rest only show a prompt, optionally opening a
 * system page. The top bar's left button closes the screen.
 */
package com.lorsavio.lib.core.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.base.util.NotificationHelper;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.BackgroundSettingUtil;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.lorsavio.lib.tool.util.PermissionUtil;

import com.lorsavio.base.listener.NoDoubleClickListener;
import permission.PermissionChecker;

public class BackgroundSettingActivity extends BaseActivity {
    private void initUI() {
        TopBar topBar=(TopBar)findViewById(R.id.topBar);

        final FormSelectView  locateView=(FormSelectView)findViewById(R.id.locateView);
        final FormSelectView  noticeView=(FormSelectView)findViewById(R.id.noticeView);
        final FormSelectView  powerView=(FormSelectView)findViewById(R.id.powerView);
        FormSelectView  launchView=(FormSelectView)findViewById(R.id.launchView);
        FormSelectView  lockView=(FormSelectView)findViewById(R.id.lockView);

        locateView.showArrowStyle();
        locateView.setLabel("后台定位设置");

        noticeView.showArrowStyle();
        noticeView.setLabel("前台服务设置");

        powerView.showArrowStyle();
        powerView.setLabel("省电策略设置");

        launchView.showArrowStyle();
        launchView.setLabel("自启动设置");

        lockView.showArrowStyle();
        lockView.setLabel("后台锁定设置");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        locateView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only background location is requested. The callback checks the permission again
                // after the request flow, so the success message appears only when it was actually
                // granted.
                final String[] perms=new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                PermissionUtil.requestPermission(BackgroundSettingActivity.this, perms, "程序需要后台定位权限,是否继续申请?", new Runnable() {
                    @Override
                    public void run() {
                        if(PermissionChecker.hasPermissions(BackgroundSettingActivity.this,perms)){
                            alertSucc("已设置");
                        }
                    }
                });
            }
        });

        noticeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Notifications that are already enabled go straight to the success message
                // without any dialog.
                if(NotificationHelper.areNotificationsEnabled(BackgroundSettingActivity.this)){
                    alertSucc("已设置");
                }else{
                    CommonTools.showSimplePromptDialog(BackgroundSettingActivity.this, null, "检测到您没有打开通知权限，系统功能会受到影响，请前往设置界面设置", false, new Runnable() {
                        @Override
                        public void run() {
                            // After the prompt's action runs, success shows only when
                            // openNotificationSetting returns false and notifications are enabled
                            // at that moment; when it returns true nothing further happens here.
                            if(!FileOpenUtil.openNotificationSetting(BackgroundSettingActivity.this)
                                    && NotificationHelper.areNotificationsEnabled(BackgroundSettingActivity.this)){
                                alertSucc("已设置");
                            }
                        }
                    });
                }
            }
        });

        powerView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An app already exempt from battery optimization gets no request. Otherwise
                // BackgroundSettingUtil issues the exemption request, and no outcome is checked
                // afterwards in this listener.
                if(BackgroundSettingUtil.isIgnoringBatteryOptimizations(BackgroundSettingActivity.this)){
                    alertSucc("已设置");
                }else{
                    BackgroundSettingUtil.requestIgnoreBatteryOptimizations(BackgroundSettingActivity.this);
                }
            }
        });

        launchView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Auto-start state is not detected, so this row always shows the prompt and opens
                // the auto-start page only from the dialog's action.
                CommonTools.showSimplePromptDialog(BackgroundSettingActivity.this, "提示", "请在设置页面把APP设置为允许自启动，以保证后台运行", false, new Runnable() {
                    @Override
                    public void run() {
                        BackgroundSettingUtil.openAutoStartSetting(BackgroundSettingActivity.this);
                    }
                });
            }
        });

        lockView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A null action makes this an instruction only; nothing is opened and nothing is
                // checked.
                CommonTools.showSimplePromptDialog(BackgroundSettingActivity.this, "提示", "请把APP设置为后台锁定，以保证后台运行", false, null);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because its findViewById calls need the inflated
        // views.
        setContentView(R.layout.background_setting_activity);

        initUI();
    }
}
