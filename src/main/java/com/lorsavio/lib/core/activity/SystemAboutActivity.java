/*
 * Shows an about screen with the app name and version, an optional service-phone entry and an
 * update check. initUI, called from onCreate after the layout is set, fills the title and version
 * text. It hides the phone entry when the project_hidden_servicetel string is exactly true. It
 * also wires the update row to UpgradeMgr.
 */
package com.lorsavio.lib.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.net.utils.UpgradeMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.FileOpenUtil;
import com.xiaojinzi.component.anno.RouterAnno;

import com.lorsavio.base.listener.NoDoubleClickListener;

@RouterAnno(hostAndPath = "core_activity/system_about")
public class SystemAboutActivity extends BaseActivity {
    private void initUI() {
        TopBar bar = (TopBar) findViewById(R.id.topBar);
        TextView versionView = (TextView) findViewById(R.id.versionView);
        TextView servicePhoneNumView = (TextView) findViewById(R.id.servicePhoneNumView);
        FormSelectView versionCheckView = (FormSelectView) findViewById(R.id.versionCheckView);

        String appName = getString(R.string.app_name);

        bar.setTitle("关于" + appName);

        versionCheckView.showArrowStyle();
        versionCheckView.setLabel("检测更新");
        versionCheckView.setDividerViewVisible(false);

        // Version text is the app name and CommonTools.getVersionName joined by a space.
        versionView.setText(appName + " " + CommonTools.getVersionName(this));

        bar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                SystemAboutActivity.this.back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        //隐藏服务电话
        if ("true".equals(getString(R.string.project_hidden_servicetel))) {
            // INVISIBLE keeps the entry's space in the layout; only in the other branch does a tap
            // dial the number from service_tel_call.
            servicePhoneNumView.setVisibility(View.INVISIBLE);
        } else {
            servicePhoneNumView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    String phoneNum = getString(R.string.service_tel_call);

                    FileOpenUtil.callPhone(SystemAboutActivity.this, phoneNum);
                }
            });
        }

        versionCheckView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the up-to-date outcome gives feedback; cancel and failure stay silent.
                UpgradeMgr.INSTANCE.checkUpgrade(SystemAboutActivity.this, new UpgradeMgr.UpgradeCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void onNoNeed() {
                        // The toast is posted to the UI thread, so it shows whichever thread runs
                        // the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonTools.showLongToast(SystemAboutActivity.this, "当前已是最新版本！");
                            }
                        });

                    }
                }, true);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_about);

        initUI();
    }
}
