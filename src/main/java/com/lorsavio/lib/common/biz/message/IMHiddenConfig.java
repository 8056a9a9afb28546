/*
 * Reads the stored imTenantId on every call, so the answer follows the latest saved login data.
 */
package com.lorsavio.lib.common.biz.message;

import android.text.TextUtils;

import com.lorsavio.database.util.DbEditor;

/**
 * 即时通讯是否隐藏：登录时未得到IM租户（imTenantId）则隐藏消息相关的入口
 */
public abstract class IMHiddenConfig {

    public static boolean isIMHidden() {
        return TextUtils.isEmpty(DbEditor.INSTANCE.getString("imTenantId", ""));
    }
}
