/*
 * Base for share screens that reads the target group, conversation and user ids and two filter
 * flags from the launching intent, after ImBaseActivity has registered for IM events.
 */
package com.lorsavio.lib.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 分享相关页面的基类，读取分享时传入的extra。
 */
public abstract class ShareBaseActivity extends ImBaseActivity {
    public String groupId;//群组id
    public String conversationId;//会话id
    public String userId;//用户id
    public boolean filterGroup = false;//是否过滤群
    public boolean containSelf = true;//是否包含自己


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        conversationId = getIntent().getStringExtra("conversationId");
        userId = getIntent().getStringExtra("userId");
        // Missing extras fall back to not filtering groups and including the current user.
        filterGroup = getIntent().getBooleanExtra("isFilterGroup", false);
        containSelf = getIntent().getBooleanExtra("isContainSelf", true);
    }

    /**
     * Sets RESULT_OK with the caller's intent and leaves through back(), which also removes the IM
     * listener.
     */
    public void finishWithResult(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        back();
    }

}
