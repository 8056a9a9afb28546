/*
 * Runs only BaseActivity's onCreate, setting no layout, views or state of its own.
 */
package com.lorsavio.brivolio.activity;

import android.os.Bundle;

import com.lorsavio.lib.tool.BaseActivity;

public class LoginStoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
