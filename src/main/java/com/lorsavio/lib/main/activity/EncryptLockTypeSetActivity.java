/*
 * Lets the user choose how the app is protected: fingerprint, number, gesture, none, or none with
 * automatic login, one FormSelectView row each, with an icon marking the current choice. onCreate
 * reads the current type from EncryptLockMgr, builds the rows and marks one. The number and
 * gesture rows open EncryptLockSetActivity in usage 0 to set a code, while fingerprint, none and
 * auto-login are applied here through EncryptLockMgr and the hold_login setting before the screen
 * closes. The screen adds itself to EncryptLockSetActivity's shared list, so a finished setup flow
 * closes it as well.
 */
package com.lorsavio.lib.main.activity;

import android.os.Bundle;
import android.view.View;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.main.biometric.BiometricPromptManager;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.EncryptLockMgr;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class EncryptLockTypeSetActivity extends BaseActivity {
    // 0: none, 1: gesture, 2: number, 3: fingerprint, 4: none with auto login
    public int lockType;
    /**
     * One row per option; updateLockIcons makes exactly one row's icon visible.
     */
    public FormSelectView fingerprintItem;
    public FormSelectView numberItem;
    public FormSelectView gestureItem;
    public FormSelectView noneItem;
    public FormSelectView noneAutoLoginItem;
    /**
     * Checks device support, checks enrollment and runs the fingerprint prompt.
     */
    public BiometricPromptManager biometricManager;

    public EncryptLockTypeSetActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_encryptlocktypeset);
        EncryptLockSetActivity.pushActivity(this);
        // Drives which row updateLockIcons marks when the screen opens.
        this.lockType = EncryptLockMgr.getLockKeyType();
        this.biometricManager = BiometricPromptManager.from(this);
        this.initUI();
        // Called after initUI because it uses the row fields that initUI assigns.
        this.updateLockIcons();
    }

    private void initUI() {
        TopBar topBar = (TopBar)this.findViewById(R.id.topBar);
        this.fingerprintItem = (FormSelectView)this.findViewById(R.id.fingerprintLockView);
        this.numberItem = (FormSelectView)this.findViewById(R.id.numberLockView);
        this.gestureItem = (FormSelectView)this.findViewById(R.id.gestureLockView);
        this.noneItem = (FormSelectView)this.findViewById(R.id.noneLockView);
        this.noneAutoLoginItem = (FormSelectView)this.findViewById(R.id.noneWithAutologinLockView);
        // The fingerprint row is set up and made visible only when the device supports biometrics;
        // otherwise it keeps the state the layout gives it.
        if (this.biometricManager.isSupported()) {
            this.fingerprintItem.showArrowStyle();
            // Every row starts with its icon hidden, and updateLockIcons then reveals the one for
            // lockType.
            this.fingerprintItem.setIconViewVisible(false);
            this.fingerprintItem.setIconView(R.drawable.icon_ok_blue);
            this.fingerprintItem.setLabel("指纹密码保护");
            this.fingerprintItem.setVisibility(View.VISIBLE);
        }

        this.numberItem.showArrowStyle();
        this.numberItem.setIconViewVisible(false);
        this.numberItem.setIconView(R.drawable.icon_ok_blue);
        this.numberItem.setLabel("数字密码保护");
        this.gestureItem.showArrowStyle();
        this.gestureItem.setIconViewVisible(false);
        this.gestureItem.setIconView(R.drawable.icon_ok_blue);
        this.gestureItem.setLabel("手势密码保护");
        this.noneItem.showArrowStyle();
        this.noneItem.setIconViewVisible(false);
        this.noneItem.setIconView(R.drawable.icon_ok_blue);
        this.noneItem.setLabel("无需保护");
        this.noneAutoLoginItem.showArrowStyle();
        this.noneAutoLoginItem.setIconViewVisible(false);
        this.noneAutoLoginItem.setIconView(R.drawable.icon_ok_blue);
        this.noneAutoLoginItem.setLabel("无需保护并自动登录");
        // The last row is drawn without a divider.
        this.noneAutoLoginItem.setDividerViewVisible(false);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            public void leftBtnClick() {
                EncryptLockSetActivity.popActivity(EncryptLockTypeSetActivity.this);
                EncryptLockTypeSetActivity.this.back();
            }

            public void rightBtnClick() {
            }
        });
        this.fingerprintItem.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                EncryptLockTypeSetActivity.this.verifyFingerprint();
            }
        });
        this.numberItem.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                // Type 2 (number), usage 0 and no hold login mean the setup screen hides its
                // switch button, and on exit it closes every listed screen, this one included.
                EncryptLockSetActivity.launch(EncryptLockTypeSetActivity.this, 2, 0, false);
            }
        });
        this.gestureItem.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                // Type 1 opens the setup screen on the gesture fragment.
                EncryptLockSetActivity.launch(EncryptLockTypeSetActivity.this, 1, 0, false);
            }
        });
        this.noneItem.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                // Type 0 marks the none row; hold_login is cleared so this option does not log in
                // automatically.
                EncryptLockTypeSetActivity.this.lockType = 0;
                EncryptLockMgr.setNoLockBeSleep();
                DbEditor.INSTANCE.putPromptly("hold_login", false);
                EncryptLockTypeSetActivity.this.updateLockIcons();
                EncryptLockSetActivity.popActivity(EncryptLockTypeSetActivity.this);
                EncryptLockTypeSetActivity.this.back();
            }
        });
        this.noneAutoLoginItem.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                // Auto-login requires the user to enter text equal to the stored "pwd" value; if
                // it does not match, an error is shown and neither the type nor the settings
                // change.
                CommonTools.showContentInputDialog(EncryptLockTypeSetActivity.this, "验证密码", (String)null, new CommonTools.OnContentInputListener() {
                    public void confirm(String pwd) {
                        if (DbEditor.INSTANCE.getString("pwd", "").equals(pwd)) {
                            EncryptLockTypeSetActivity.this.lockType = 4;
                            EncryptLockMgr.setNoLockAutoLogin();
                            DbEditor.INSTANCE.putPromptly("hold_login", true);
                            EncryptLockTypeSetActivity.this.updateLockIcons();
                            EncryptLockSetActivity.popActivity(EncryptLockTypeSetActivity.this);
                            EncryptLockTypeSetActivity.this.back();
                        } else {
                            EncryptLockTypeSetActivity.this.alertError("密码错误");
                        }

                    }
                });
            }
        });
    }

    /**
     * Fails early with an error when no fingerprint is enrolled. Only onSucceeded changes
     * anything: it sets type 3, stores it and closes; failure, error and cancel leave the current
     * choice as it was.
     */
    public final void verifyFingerprint() {
        if (!this.biometricManager.hasEnrolledFingerprints()) {
            this.alertError("请先在手机系统设置里录入指纹");
        } else {
            this.biometricManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                public void onSucceeded() {
                    EncryptLockTypeSetActivity.this.lockType = 3;
                    EncryptLockMgr.setFingerprintLock();
                    EncryptLockTypeSetActivity.this.updateLockIcons();
                    EncryptLockSetActivity.popActivity(EncryptLockTypeSetActivity.this);
                    EncryptLockTypeSetActivity.this.back();
                }

                public void onFailed() {
                }

                public void onError(int code, String reason) {
                }

                public void onCancel() {
                }
            });
        }

    }

    /**
     * Shows exactly one icon: for example lockType 3 marks the fingerprint row; 0 and any value
     * outside 1 to 4 mark the none row.
     */
    public final void updateLockIcons() {
        if (this.lockType == 1) {
            this.numberItem.setIconViewVisible(false);
            this.gestureItem.setIconViewVisible(true);
            this.fingerprintItem.setIconViewVisible(false);
            this.noneItem.setIconViewVisible(false);
            this.noneAutoLoginItem.setIconViewVisible(false);
        } else if (this.lockType == 2) {
            this.numberItem.setIconViewVisible(true);
            this.gestureItem.setIconViewVisible(false);
            this.fingerprintItem.setIconViewVisible(false);
            this.noneItem.setIconViewVisible(false);
            this.noneAutoLoginItem.setIconViewVisible(false);
        } else if (this.lockType == 3) {
            this.numberItem.setIconViewVisible(false);
            this.gestureItem.setIconViewVisible(false);
            this.fingerprintItem.setIconViewVisible(true);
            this.noneItem.setIconViewVisible(false);
            this.noneAutoLoginItem.setIconViewVisible(false);
        } else if (this.lockType == 4) {
            this.numberItem.setIconViewVisible(false);
            this.gestureItem.setIconViewVisible(false);
            this.fingerprintItem.setIconViewVisible(false);
            this.noneItem.setIconViewVisible(false);
            this.noneAutoLoginItem.setIconViewVisible(true);
        } else {
            this.numberItem.setIconViewVisible(false);
            this.gestureItem.setIconViewVisible(false);
            this.fingerprintItem.setIconViewVisible(false);
            this.noneItem.setIconViewVisible(true);
            this.noneAutoLoginItem.setIconViewVisible(false);
        }

    }

    /**
     * The system back key does the same as the top bar's left button: it leaves the shared list,
     * then closes.
     */
    @Override
    public void onBackPressed() {
        EncryptLockSetActivity.popActivity(this);
        this.back();
    }
}
