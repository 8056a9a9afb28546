/*
 * Base activity that meets NotificationHost by returning itself from fetchActivity.
 */
package com.lorsavio.lib.common.activity;

import com.lorsavio.lib.tool.BaseActivity;

import notification.NotificationHost;

public abstract class FetchActivityBase extends BaseActivity implements NotificationHost {
    @Override
    public BaseActivity fetchActivity() {
        return this;
    }
}
