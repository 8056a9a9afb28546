/*
 * Contract of the messaging module's services for other modules: fetching unread messages,
 * preparing that fetch, and querying unread counts through an UnreadNumberCallback. It also passes
 * on user icon changes and portrait uploads, starts push, and registers or removes IMEventListener
 * instances.
 */
package com.lorsavio.lib.common.biz.message;

import android.content.Context;

import com.lorsavio.base.AbstractBasicActivity;

import java.io.File;

import callback.RequestCallback;

/**
 * 消息模块对外的业务接口，以"/message/common_logic"注册
 */
public interface IMService {
    void getUnreadMessage(AbstractBasicActivity activity);

    void readyToGetUnreadMsg(Context context);

    void getUnreadMessageNum(UnreadNumberCallback callback);

    void onUnreadNumChange();

    void notifyUserIconChanged(Context context, String guid);

    void startPush(Context context, String userName, String goto_activity, String msg);

    void uploadUserPortrait(File file, RequestCallback callback);

    void addEventListener(IMEventListener listener);

    void removeEventListener(IMEventListener listener);
}
