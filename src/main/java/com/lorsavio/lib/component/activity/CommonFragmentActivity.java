/*
 * Base screen that shows a top bar and one fragment in panel_frame. onCreate inflates the shared
 * layout and wires the bar through initUI. It then attaches the fragment, or calls initData
 * instead when autoInitFragment returns false. Subclasses supply the fragment and the title,
 * initTopBar and onTopRightBtnClick are optional hooks, and activity results are forwarded to the
 * shown fragment.
 */
package com.lorsavio.lib.component.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

/**
 * 一个界面只显示一个fragment的activity
 */

public abstract class CommonFragmentActivity extends BaseActivity {
    protected Fragment showFragment;

    public void initFragment() {
        if (showFragment == null) {
            // Reuse a fragment the fragment manager already holds in panel_frame, such as one
            // restored after recreation, so a second copy is not added.
            showFragment = getSupportFragmentManager().findFragmentById(R.id.panel_frame);
        }
        if (showFragment == null) {
            showFragment = fetchFragment();
        }
        if (showFragment != null && !showFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.add(R.id.panel_frame, showFragment);

            // Allowing state loss keeps the commit from throwing if the activity state was already
            // saved.
            ft.commitAllowingStateLoss();
        }

    }

    public void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        topBar.setTitle(fetchTitle());
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {
                onTopRightBtnClick();
            }

            @Override
            public void leftBtnClick() {
                back();
            }
        });
        // Runs after the title and click listener are set, so a subclass can override either.
        initTopBar(topBar);
    }

    public void initTopBar(TopBar topBar) {

    }

    public abstract Fragment fetchFragment();

    public abstract String fetchTitle();

    public void onTopRightBtnClick() {

    }

    /**
     * 是否自动初始化布局中的fragment，为false时改为调用initData
     */
    public boolean autoInitFragment() {
        return true;
    }

    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If no fragment has been resolved yet, fetchFragment supplies one so the result still
        // reaches a fragment.
        if (showFragment == null) {
            showFragment = fetchFragment();
        }
        if (showFragment != null) {
            showFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_simpleframe_withtop);
        initUI();
        if (autoInitFragment()) {
            initFragment();
        } else {
            initData();
        }
    }

}
