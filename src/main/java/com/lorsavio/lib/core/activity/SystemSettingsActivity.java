/*
 * Builds a settings screen whose rows open other screens, flip stored on/off flags or edit values
 * kept through DbEditor. onCreate inflates the layout and initUI binds every row, reads stored
 * flags into the toggle images and attaches click handlers. initData is posted to run 200 ms later
 * to fill in the retention day counts and the traffic figure. Toggles and the picker write the
 * choice to storage at click time, so the stored value, not the image, is what the next click
 * reads. showClearDaysDialog serves both retention rows, and onResume refreshes the lock row each
 * time the screen returns.
 */
package com.lorsavio.lib.core.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.map.OfflineMapActivity;
import com.lorsavio.lib.core.offline.activity.OfflineCachingMainActivity;
import com.lorsavio.lib.net.service.ForegroundService;
import com.lorsavio.lib.net.utils.TrafficStatsMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.EncryptLockMgr;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.utils.NumberUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;

import db.DbAdapter;
import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 系统设置界面
 */
@RouterAnno(
        hostAndPath = "core_activity/system_setting"
)
public class SystemSettingsActivity extends BaseActivity {
    /**
     * Checkbox image for the foreground service row; its drawable follows the
     * is_foregroundservice_opened flag and is swapped by that row's click handler.
     */
    public ImageView foregroundServiceToggle;

    /**
     * Lock settings row; its content text is rewritten from EncryptLockMgr on every onResume.
     */
    public FormSelectView encryptLockView;

    /**
     * Shows the traffic amount filled in by initData; no click handler is set on it here.
     */
    public FormSelectView trafficStatsView;

    /**
     * Retention rows for offline cache and history data; both are filled by initData and updated
     * by showClearDaysDialog, which is why they are fields.
     */
    public FormSelectView offlineClearView;
    public FormSelectView historyClearView;

    /**
     * Checkbox image that follows the enable_systemcamera flag.
     */
    public ImageView cameraRotateToggle;
    public FormSelectView locateTypeView;
    /**
     * Picker entries in a fixed order: index 0 is the Gaode label and index 1 the Baidu label,
     * which the setLastOptions calls and the label match in onSelected depend on. Filled once in
     * initUI.
     */
    public final List<String> locateOptions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_settings_activity);
        initUI();
        // Deferred by 200 ms through the view's message queue, so the stored day counts and the
        // traffic query run after onCreate returns; initUI must already have run because initData
        // writes into the fields it assigns.
        historyClearView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        },200);
    }
    //查询流量数据
    private void initData(){
        // Both retention counts default to 7 when nothing is stored and are inserted into the
        // system_clear_days format string as integers; e.g. a stored 15 fills the placeholder with
        // 15.
        offlineClearView.setContent(String.format(getResources().getString(R.string.system_clear_days), DbEditor.INSTANCE.getInt("offlinedata_dayNumBeforeDel", 7)));
        historyClearView.setContent(String.format(getResources().getString(R.string.system_clear_days), DbEditor.INSTANCE.getInt("historydata_dayNumBeforeDel", 7)));
        // Clearing and saving happen before the query on each opening, so every visit to this
        // screen also records a traffic snapshot.
        TrafficStatsMgr.clearOldTrafficStats();
        TrafficStatsMgr.saveTrafficStats(this, true);
        long netTraffic = TrafficStatsMgr.queryDeltaTraffic(this);
        // The byte count becomes a localized size string with units through the platform
        // Formatter.
        trafficStatsView.setContent(Formatter.formatFileSize(this, netTraffic));
    }

    private void initUI() {
        TopBar top = (TopBar) findViewById(R.id.panel_top);

        FormSelectView privacyView = (FormSelectView) findViewById(R.id.privacyView);
        FormSelectView modifyPwdView = (FormSelectView) findViewById(R.id.modifyPwdView);
        encryptLockView = (FormSelectView) findViewById(R.id.encryptLockSetView);
        FormSelectView syssettingExportDbView = (FormSelectView) findViewById(R.id.syssetting_exportdb_layout);
        FormSelectView baseDataUpdateView = (FormSelectView) findViewById(R.id.update_data_rl);
        offlineClearView = (FormSelectView) findViewById(R.id.clear_offline_data_rl);
        historyClearView = (FormSelectView) findViewById(R.id.clear_history_data_rl);
        foregroundServiceToggle = (ImageView) findViewById(R.id.foregroundservice_toggle);
        FormSelectView offlineMapView = (FormSelectView) findViewById(R.id.offline_map_rl);
        FormSelectView offlineCachingView = (FormSelectView) findViewById(R.id.offline_layout);
        FormSelectView menuDataUpdateView = (FormSelectView) findViewById(R.id.menu_update_data_rl);
        RelativeLayout foregroundServiceRowView = (RelativeLayout) findViewById(R.id.foregroundservice_rl);
        trafficStatsView = (FormSelectView) findViewById(R.id.traffic_stats_rl);

        View cameraRotateLayoutView = findViewById(R.id.cameraRotateLayout);
        cameraRotateToggle = findViewById(R.id.cameraRotateToggle);
        locateTypeView = findViewById(R.id.locateTypeView);

        FormSelectView backSetView = (FormSelectView) this.findViewById(R.id.backgroundSettingView);

        // Config strings are compared with "true" exactly, so any other value, including "True",
        // counts as false.
        if ("true".equals(this.getString(R.string.project_hidden_privacy))) {
            privacyView.setVisibility(View.GONE);
        } else {
            privacyView.showArrowStyle();
            privacyView.setLabel("隐私政策");
        }

        modifyPwdView.showArrowStyle();
        modifyPwdView.setLabel("修改密码");

        // The lock row is only hidden, not skipped; it is still styled and given a click handler
        // below, and onResume still writes its content.
        if (!"true".equals(getResources().getString(R.string.project_enable_encryptlock))) {
            encryptLockView.setVisibility(View.GONE);
        }
        encryptLockView.showArrowStyle();
        encryptLockView.setLabel("密保设置");

        syssettingExportDbView.showArrowStyle();
        syssettingExportDbView.setLabel("导出数据库");

        baseDataUpdateView.showArrowStyle();
        baseDataUpdateView.setLabel("基础数据更新");

        menuDataUpdateView.showArrowStyle();
        menuDataUpdateView.setLabel("模块数据更新");

        historyClearView.showArrowStyle();
        historyClearView.setLabel("历史上报数据保存天数");
        historyClearView.setDividerViewVisible(false);

        offlineMapView.showArrowStyle();
        offlineMapView.setLabel("离线地图");

        offlineCachingView.showArrowStyle();
        offlineCachingView.setLabel("离线缓存");

        offlineClearView.showArrowStyle();
        offlineClearView.setLabel("离线缓存数据保存天数");
        offlineClearView.setDividerViewVisible(false);

        locateTypeView.showArrowStyle();
        locateTypeView.setLabel("定位方式");
        locateOptions.add("高德定位");
        locateOptions.add("百度定位");
        // Any stored type other than Gaode, including an unknown one, preselects index 1 and shows
        // the Baidu label.
        int locatableType = LocateUtil.getLocatableType();
        if(locatableType == LocateUtil.LOCATABLE_TYPE_GAODE){
            locateTypeView.setLastOptions(0);
            locateTypeView.setContent("高德定位");
        }else {
            locateTypeView.setLastOptions(1);
            locateTypeView.setContent("百度定位");
        }

        trafficStatsView.showArrowStyle();
        trafficStatsView.setLabel("流量统计");
        trafficStatsView.setIconViewVisible(false);

        backSetView.showArrowStyle();
        backSetView.setLabel("后台设置");

        // DbAdapter takes over the export row; this class sets no click handler for it.
        DbAdapter.bindExportDbView(this, syssettingExportDbView);

        // The image follows the stored flag even when the feature is disabled and the row is
        // hidden below; the flag defaults to true.
        if (DbEditor.INSTANCE.getBoolean("is_foregroundservice_opened", true)) {
            foregroundServiceToggle.setImageResource(R.drawable.checkbox_checked);
        } else {
            foregroundServiceToggle.setImageResource(R.drawable.checkbox_normal);
        }

        // The system camera flag defaults to false, so with nothing stored this box shows
        // unchecked.
        if(DbEditor.INSTANCE.getBoolean("enable_systemcamera" , false)){
            cameraRotateToggle.setImageResource(R.drawable.checkbox_checked);
        }else{
            cameraRotateToggle.setImageResource(R.drawable.checkbox_normal);
        }

        // The click handler is attached only when the project enables the foreground service;
        // otherwise the whole row is hidden.
        if ("true".equals(getString(R.string.project_enable_foregroundservice))) {
            foregroundServiceRowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current state is read back from storage rather than from the image and
                    // then inverted; putPromptly stores the new value before the service intent is
                    // sent. E.g. stored true: image set unchecked, false saved, close intent sent.
                    boolean isOpen = DbEditor.INSTANCE.getBoolean("is_foregroundservice_opened", true);
                    if (isOpen) {
                        foregroundServiceToggle.setImageResource(R.drawable.checkbox_normal);
                        DbEditor.INSTANCE.putPromptly("is_foregroundservice_opened", false);
                        ForegroundService.sendCloseForegroundIntent(SystemSettingsActivity.this);
                    } else {
                        foregroundServiceToggle.setImageResource(R.drawable.checkbox_checked);
                        DbEditor.INSTANCE.putPromptly("is_foregroundservice_opened", true);
                        ForegroundService.sendStartForegroundIntent(SystemSettingsActivity.this);
                    }
                }
            });
        } else {
            foregroundServiceRowView.setVisibility(View.GONE);
        }

        cameraRotateLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the foreground row, reading the stored flag and writing its
                // inverse, with no service to notify.
                boolean isActivate = DbEditor.INSTANCE.getBoolean("enable_systemcamera" , false);
                if(isActivate){
                    DbEditor.INSTANCE.putPromptly("enable_systemcamera" , false);
                    cameraRotateToggle.setImageResource(R.drawable.checkbox_normal);
                }else{
                    DbEditor.INSTANCE.putPromptly("enable_systemcamera" , true);
                    cameraRotateToggle.setImageResource(R.drawable.checkbox_checked);
                }
            }
        });

        // Only the left button acts; it leaves through back().
        top.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                back();
            }
        });

        privacyView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NaviWebViewActivity.startWebPage(SystemSettingsActivity.this, "https://app-store.example/sfa/privacy.html", "隐私政策", false, true, false);
            }
        });

        modifyPwdView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(SystemSettingsActivity.this, ModifyPwdActivity.class);
                startActivity(intent);
            }
        });

        encryptLockView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opened by action string rather than by class, so it resolves to whichever
                // component declares that action.
                Intent intent = new Intent("com.lorsavio.lib.main.activity.EncryptLockTypeSetActivity");
                startActivity(intent);
            }
        });

        baseDataUpdateView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Resolved by action string, with the boolean extra isUpdata sent as true.
                Intent intent = new Intent("com.lorsavio.lib.core.WaitActivity");
                intent.putExtra("isUpdata", true);
                startActivity(intent);
            }
        });

        menuDataUpdateView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent("com.lorsavio.lib.main.activity.MenuUpdataActivity");
                startActivity(intent);
            }
        });

        offlineClearView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // false selects the offline cache key in showClearDaysDialog; the history row
                // below passes true.
                showClearDaysDialog(false);
            }
        });

        historyClearView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showClearDaysDialog(true);
            }
        });

        offlineMapView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(SystemSettingsActivity.this , OfflineMapActivity.class);
                startActivity(intent);
            }
        });

        offlineCachingView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(SystemSettingsActivity.this , OfflineCachingMainActivity.class);
                // The receiving screen gets its title text through the EXTRA_TITLE extra.
                intent.putExtra("EXTRA_TITLE" , "离线缓存");
                startActivity(intent);
            }
        });

        locateTypeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The picker lists locateOptions; the chosen entry comes back through the listener
                // set next.
                locateTypeView.showOptionsPicker(SystemSettingsActivity.this, "定位方式", locateOptions);
            }
        });

        locateTypeView.setListener(new FormSelectView.OnSelectedListener() {
            @Override
            public void onSelected(String id, String value) {
                // Matching is by label text: only the exact Gaode label selects Gaode and every
                // other value selects Baidu. The row text is updated after the type is saved.
                if("高德定位".equals(value)){
                    LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_GAODE);
                }else{
                    LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
                }
                locateTypeView.setContent(value);
            }
        });

        backSetView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(SystemSettingsActivity.this, BackgroundSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs after returning from the lock setup screen, so the row shows the lock type
        // EncryptLockMgr currently reports.
        encryptLockView.setContent(EncryptLockMgr.getLockTypeName());
    }

    /**
     * Shows a numeric entry dialog for a retention period; isHistoryClear picks which row and
     * which stored key the accepted value goes to.
     */
    public final void showClearDaysDialog(boolean isHistoryClear) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.systemDialog).create();
        // show() comes before the window edits below, since the custom content view and flags are
        // applied to the window of the already shown dialog.
        dialog.show();
        // Clearing these two flags lets the dialog window take focus and soft keyboard input,
        // which AlertDialog blocks when its content held no text field at build time; the state
        // mode asks for the keyboard to appear.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Outside taps cannot dismiss it; it closes through cancel, a valid confirm or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips keyboard visibility, so it opens the keyboard when it is hidden at
        // this point.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.system_dialog_view);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the dialog window to the full screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
        TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView dialog_content = (TextView) window.findViewById(R.id.tv_con);
        final EditText clear_days = (EditText) window.findViewById(R.id.clear_days);
        clear_days.setFocusable(true);
        if (isHistoryClear) {
            dialog_content.setText("请输入保存天数，只能为3-30的数字");
        } else {
            dialog_content.setText("请输入保存天数，只能为3-30的数字");
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that toIntOrZero turns into 0 fails this check as well. The accepted range
                // is 3 to 30 inclusive: 2 is rejected here, 31 by the next check, 15 passes both;
                // on rejection a toast shows and the dialog stays open.
                if (NumberUtils.toIntOrZero(clear_days.getText().toString()) < 3) {
                    CommonTools.showToastWithDuration(SystemSettingsActivity.this, "请设置至少3天！", 2);
                    return;
                }
                if (NumberUtils.toIntOrZero(clear_days.getText().toString()) > 30) {
                    CommonTools.showToastWithDuration(SystemSettingsActivity.this, "请设置至30天！", 2);
                    return;
                }
                // The accepted value updates the row text and is stored under the matching key,
                // then committed; the dialog closes only after this.
                if (isHistoryClear) {
                    historyClearView.setContent(String.format(getResources().getString(R.string.system_clear_days),  NumberUtils.toIntOrZero(clear_days.getText().toString())));
                    DbEditor.INSTANCE.put("historydata_dayNumBeforeDel", NumberUtils.toIntOrZero(clear_days.getText().toString()));
                    DbEditor.INSTANCE.commit();
                } else {
                    offlineClearView.setContent(String.format(getResources().getString(R.string.system_clear_days),  NumberUtils.toIntOrZero(clear_days.getText().toString())));
                    DbEditor.INSTANCE.put("offlinedata_dayNumBeforeDel", NumberUtils.toIntOrZero(clear_days.getText().toString()));
                    DbEditor.INSTANCE.commit();
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without storing anything.
                dialog.dismiss();
            }
        });
    }
}
