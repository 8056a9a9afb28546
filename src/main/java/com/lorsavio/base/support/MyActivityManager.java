package com.lorsavio.base.support;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.utils.DebugLog;

import java.util.Stack;

/**
 * 管理已打开的Activity栈
 *
 */
public enum MyActivityManager {
    /**
     * The single enum constant gives one process-wide stack of open activities.
     */
    INSTANCE;

    public Stack activityStack;
    public final String logTag = "MyActivityManager";

    /**
     * 功  能: 将activity对象加入到栈中
     * 参  数: Activity对象
     * 返回值: void
     * 异  常：无
     */
    public void pushOneActivity(AbstractBasicActivity activity) {
        // The stack is created on the first push, so every reader must handle it being null.
        if (activityStack == null) activityStack = new Stack();
        activityStack.add(activity);
        DebugLog.debug(logTag, "size = " + activityStack.size());
    }

    /**
     * 功  能: 将activity对象从栈中移除
     * 参  数: Activity对象
     * 返回值: void
     * 异  常：无
     */
    public void popOneActivity(AbstractBasicActivity activity) {
        if (activityStack == null || activityStack.size() <= 0) {
            return;
        }
        if (activity != null) {
            // When the stack is non-empty, the activity is finished even if it was never pushed.
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /**
     * 功  能: 获取最上层的Activity对象
     * 参  数: 无
     * 返回值: Activity对象
     * 异  常：无
     */
    public AbstractBasicActivity getLastActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return (AbstractBasicActivity) activityStack.lastElement();
    }

    /**
     * 功  能: 关闭所有的Activity
     * 参  数: 无
     * 返回值: 无
     * 异  常：无
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        while (activityStack.size() > 0) {
            AbstractBasicActivity activity = getLastActivity();
            // popOneActivity never removes a null entry, so the loop stops here instead of
            // spinning forever.
            if (activity == null) {
                break;
            }
            popOneActivity(activity);
        }
    }

    public Stack<AbstractBasicActivity> getActivityStack() {
        return activityStack;
    }

    public int getStackSize() {
        if (activityStack != null) {
            return activityStack.size();
        }
        return 0;
    }

}
