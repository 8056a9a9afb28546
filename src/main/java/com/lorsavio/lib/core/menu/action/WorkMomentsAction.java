/*
 * Opens the work-moments posting screen directly through CommentActivity.start and returns null,
 * so callers get no Intent to launch themselves.
 */
package com.lorsavio.lib.core.menu.action;

import android.content.Context;
import android.content.Intent;

import com.lorsavio.lib.comment.activity.CommentActivity;
import com.lorsavio.lib.core.menu.MenuAction;
import com.lorsavio.lib.tool.bean.MenuItem;

public class WorkMomentsAction extends MenuAction
{
    @Override
    public Intent menuAction(Context context, MenuItem menu)
    {
        CommentActivity.start(context, "工作圈", "发布", "请输入发布内容", false, "workmoments", "workmoments", true, true);
        return null;
    }
}
