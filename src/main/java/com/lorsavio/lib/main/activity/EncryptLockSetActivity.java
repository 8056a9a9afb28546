/*
 * Runs the lock-setup screen, which shows a gesture, number or fingerprint lock fragment in one
 * panel and can switch between them. launch passes a lock type, a usage type and a hold-login flag
 * as intent extras; onCreate reads them (defaults 1, 0 and false), builds the header and footer in
 * initUI, then shows the starting fragment. Usage 0 adds a title prefix and a switch button; other
 * usage values hide the back button and send the user to login on exit or switch. A static list
 * shared with EncryptLockTypeSetActivity records the flow's screens so finishAllActivities can
 * close them together.
 */
package com.lorsavio.lib.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.main.R;
import com.lorsavio.lib.main.fragment.FingerprintLockFragment;
import com.lorsavio.lib.main.fragment.GestureLockFragment;
import com.lorsavio.lib.main.fragment.NumberLockFragment;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.ActivityNavigator;
import com.lorsavio.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class EncryptLockSetActivity extends BaseActivity {
    /**
     * 1 selects the gesture fragment, 2 the number fragment, any other value the fingerprint
     * fragment; showLockFragment overwrites it on every switch.
     */
    public int lockType;
    /**
     * 0 selects setup behaviour throughout this class; the value is also handed once to new
     * gesture and number fragments.
     */
    public int usageType;
    /**
     * When false the bottom button is hidden, and in usage 0 handleExit closes every listed screen
     * instead of only this one.
     */
    public boolean holdLoginEnabled;
    /**
     * Prepended to the gesture and number titles; empty for any usage other than 0.
     */
    public String titlePrefix;
    public TextView titleView;
    public TextView bottomAlertView;
    /**
     * The three fragments are created lazily and kept, so a later switch shows or hides an
     * existing fragment instead of adding a new one.
     */
    public NumberLockFragment numberLockFragment;
    public GestureLockFragment gestureLockFragment;
    public FingerprintLockFragment fingerprintLockFragment;
    // Activities of the lock setup flow, closed together when the flow ends
    public static List activityStack = new ArrayList();

    public EncryptLockSetActivity() {
    }

    public static void launch(Activity activity, int lockType, int usageType, boolean holdLoginEnabled) {
        Intent intent = new Intent(activity, EncryptLockSetActivity.class);
        intent.putExtra("", lockType);
        intent.putExtra("EXTRA_TYPE", usageType);
        intent.putExtra("param", holdLoginEnabled);
        activity.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        // -1 as an ARGB color int is 0xFFFFFFFF, an opaque white status bar.
        StatusBarUtil.setStatusBarColor(this, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_encryptlockset);
        // Registering first lets finishAllActivities reach this screen; onDestroy removes it
        // again.
        pushActivity(this);
        this.lockType = this.getIntent().getIntExtra("", 1);
        this.usageType = this.getIntent().getIntExtra("EXTRA_TYPE", 0);
        this.holdLoginEnabled = this.getIntent().getBooleanExtra("param", false);
        this.initUI();
        // Must follow initUI, because showLockFragment calls updateTitle, which writes to
        // titleView and bottomAlertView.
        this.showLockFragment(this.lockType);
    }

    @Override
    public void onDestroy() {
        popActivity(this);
        super.onDestroy();
    }

    private void initUI() {
        View backBtn = this.findViewById(R.id.backBtn);
        this.titleView = (TextView)this.findViewById(R.id.titleView);
        View bottomBtn = this.findViewById(R.id.bottomLayout);
        ImageView ivIcon = (ImageView)this.findViewById(R.id.bottomIconView);
        this.bottomAlertView = (TextView)this.findViewById(R.id.bottomAlertView);
        
        // The bottom label names the type not currently shown, and updateTitle keeps it in step
        // after each switch.
        if (this.usageType == 0) {
            this.titlePrefix = "设置";
            ivIcon.setImageResource(R.drawable.icon_turn);
            this.bottomAlertView.setTextColor(this.getResources().getColor(R.color.text_blue));
            if (this.lockType == 1) {
                this.bottomAlertView.setText("切换数字解锁");
            } else {
                this.bottomAlertView.setText("切换手势解锁");
            }
        } else {
            this.titlePrefix = "";
            backBtn.setVisibility(View.INVISIBLE);
        }

        backBtn.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                // Removing the entry before back() keeps the shared list from holding a screen
                // that is closing.
                EncryptLockSetActivity.popActivity(EncryptLockSetActivity.this);
                EncryptLockSetActivity.this.back();
            }
        });
        if (this.holdLoginEnabled) {
            bottomBtn.setOnClickListener(new NoDoubleClickListener() {
                public void onNoDoubleClick(View v) {
                    // In usage 0 the button toggles: lock type 1 goes to 2, and any other type,
                    // fingerprint included, goes to 1. Otherwise it clears hold_login, leaves and
                    // opens login.
                    if (EncryptLockSetActivity.this.usageType == 0) {
                        if (EncryptLockSetActivity.this.lockType == 1) {
                            EncryptLockSetActivity.this.showLockFragment(2);
                        } else {
                            EncryptLockSetActivity.this.showLockFragment(1);
                        }
                    } else {
                        DbEditor.INSTANCE.putPromptly("hold_login", false);
                        EncryptLockSetActivity.popActivity(EncryptLockSetActivity.this);
                        EncryptLockSetActivity.this.back();
                        ActivityNavigator.startLoginActivity(EncryptLockSetActivity.this, false, null);
                    }

                }
            });
        } else {
            bottomBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Creates the fragment on first use and calls showUnlockHint on every call, reuse included.
     */
    public FingerprintLockFragment getFingerprintFragment() {
        if (fingerprintLockFragment == null) {
            fingerprintLockFragment = new FingerprintLockFragment();
        }
        fingerprintLockFragment.showUnlockHint();
        return fingerprintLockFragment;
    }

    public GestureLockFragment getGestureFragment() {
        if (gestureLockFragment == null) {
            gestureLockFragment = new GestureLockFragment();
            // The step is set only when the fragment is created; reset runs on every request.
            gestureLockFragment.setStep(usageType);
        }
        gestureLockFragment.reset();
        return gestureLockFragment;
    }

    public final NumberLockFragment getNumberFragment() {
        if (numberLockFragment == null) {
            numberLockFragment = new NumberLockFragment();
            numberLockFragment.setMode(usageType);
        }
        numberLockFragment.reset();
        return numberLockFragment;
    }

    /**
     * Fingerprint gets a fixed title without titlePrefix, and its path leaves the bottom label as
     * it was.
     */
    public final void updateTitle() {
        if (this.lockType == 1) {
            this.titleView.setText(this.titlePrefix + "手势解锁");
            if (this.usageType == 0) {
                this.bottomAlertView.setText("切换数字解锁");
            }
        } else if (this.lockType == 2) {
            this.titleView.setText(this.titlePrefix + "数字解锁");
            if (this.usageType == 0) {
                this.bottomAlertView.setText("切换手势解锁");
            }
        } else {
            this.titleView.setText("指纹解锁");
        }

    }

    /**
     * In usage 0 with hold login only this screen closes; without it every listed screen closes,
     * EncryptLockTypeSetActivity included. Other usages set hold_login to true, leave and open
     * login.
     */
    public void handleExit() {
        if (this.usageType == 0) {
            if (this.holdLoginEnabled) {
                popActivity(this);
                this.back();
            } else {
                finishAllActivities();
            }
        } else {
            DbEditor.INSTANCE.putPromptly("hold_login", true);
            popActivity(this);
            this.back();
            ActivityNavigator.startLoginActivity(this, false, null);
        }

    }

    /**
     * Worked trace: type 1 at start finds gestureLockFragment null, so it is added and nothing is
     * hidden; then type 2 adds the number fragment and hides gesture; then type 1 again shows the
     * existing gesture fragment and hides number.
     */
    public final void showLockFragment(int type) {
        this.lockType = type;
        this.updateTitle();
        Fragment showFragment = null;
        Fragment removeFragment = null;
        // firstShow has to be decided before the getter runs, because the getter creates the
        // fragment and the null check would then always fail.
        boolean firstShow = false;
        if (type == 1) {
            if (this.gestureLockFragment == null) {
                firstShow = true;
            }
            showFragment = this.getGestureFragment();
            removeFragment = this.numberLockFragment;
        } else if (type == 2) {
            if (this.numberLockFragment == null) {
                firstShow = true;
            }
            showFragment = this.getNumberFragment();
            removeFragment = this.gestureLockFragment;
        } else {
            if (this.fingerprintLockFragment == null) {
                firstShow = true;
            }

            // This path sets no removeFragment, so no fragment is hidden when switching to
            // fingerprint.
            showFragment = this.getFingerprintFragment();
        }

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (firstShow) {
            // add is used only once per fragment; later calls use show so the panel never receives
            // the same fragment twice.
            transaction.add(R.id.panel_frame, showFragment);
        } else {
            transaction.show(showFragment);
        }

        if (removeFragment != null) {
            transaction.hide(removeFragment);
        }

        transaction.commit();
    }

    public static void pushActivity(BaseActivity baseActivity) {
        activityStack.add(baseActivity);
    }

    public static void popActivity(BaseActivity baseActivity) {
        activityStack.remove(baseActivity);
    }

    /**
     * Calls back() on each listed screen that is not already finishing, then empties the list.
     */
    public static void finishAllActivities() {
        for (Object activity : activityStack) {
            BaseActivity baseActivity = (BaseActivity)activity;
            if (baseActivity != null && !baseActivity.isFinishing()) {
                baseActivity.back();
            }
        }

        activityStack.clear();
    }
}
