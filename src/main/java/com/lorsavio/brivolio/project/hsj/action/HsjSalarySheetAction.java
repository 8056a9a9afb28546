/*
 * Menu action that only keeps the menu item's unread marker in step with the server: refreshUnread
 * asks a cloud interface whether the current user has a new salary sheet, and menuAction opens
 * nothing.
 */
package com.lorsavio.brivolio.project.hsj.action;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.net.handle.NetResultParser;

import com.lorsavio.lib.core.menu.MenuAction;

import callback.SuccessCallback;

public class HsjSalarySheetAction extends MenuAction{

	@Override
	public void refreshUnread(final BaseActivity activity, final MenuItem menuItem, final Runnable refreshRunnable) {
	    // 查询是否有新工资条，入参：empGuid
        NetResultParser parser = new NetResultParser(activity);
        parser.setKeepWaitDialog(true);
        // Alerts are turned off for this check, which runs only to update an icon.
        parser.setShowAlert(false);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String jsonString) {
                //is_new 为 1 时显示未读图标，否则不显示
                JSONObject result=JSON.parseObject(jsonString);
                int isNew=result.getIntValue("is_new");
                // The icon and the refresh runnable are touched only when the state changes. For
                // example, is_new 0 while the icon is shown hides the icon and runs
                // refreshRunnable once, while is_new 1 with the icon already shown does nothing.
                if(menuItem.isShowUnreadIcon()!=(isNew==1)){
                    menuItem.setShowUnreadIcon(isNew==1);
                    if(refreshRunnable!=null){
                        refreshRunnable.run();
                    }
                }
            }
        });
        JSONObject params=new JSONObject();
        params.put("empGuid", BaseApplication.getUserGuid());
        NetWorkMgr.INSTANCE.execCloudInterface("data-service/hsj/exitNewSalarySheet", params, parser);
	}

	@Override
	public Intent menuAction(BaseActivity activity, MenuItem item) {
		return null;

	}

}
