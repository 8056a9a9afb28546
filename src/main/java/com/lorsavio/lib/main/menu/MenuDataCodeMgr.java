/*
 * Refreshes the data behind menu modules on a background thread and reports progress as event bus
 * events. Each row of t_meun_config may hold comma-separated version codes and incremental codes.
 * updateMenuData picks rows that have codes, and updateMenuItems marks them unfinished.
 * updateSingleMenuData then fetches each code through DataVersionMgr and marks its row finished.
 * checkMenuData uses that flag to hold back a module while its data is still unfinished.
 */
package com.lorsavio.lib.main.menu;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.lib.main.event.MenuUpdataProgressChangeEvent;
import com.lorsavio.lib.main.event.MenuUpdataStatusMgr;
import com.lorsavio.lib.main.event.UpdataProgressChangeEvent;
import com.lorsavio.lib.net.utils.DataVersionMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

import db.DbQueryHelper;

import callback.CompletionCallback;

public abstract class MenuDataCodeMgr {
    /**
     * Set while the per-item loop runs and cleared in the finally block, including on an early
     * return.
     */
    public static boolean isUpdating;

    /**
     * Runs on AsyncTask's shared pool, so the callback also runs on that background thread, after
     * updateMenuItems returns, even if it stopped early. A null totalList means candidates are
     * read from the table; otherwise rows with neither code list are dropped.
     */
    public static void updateMenuData(List<MenuItem> totalList, boolean showProgress, Runnable callback){

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<MenuItem> needUpdateItems ;
                if(totalList==null){
                    needUpdateItems = queryAllMenuItems();
                }
                else{
                    needUpdateItems = new ArrayList<>();
                    for(MenuItem menuItem : totalList){
                        if(!TextUtils.isEmpty(menuItem.getDatainccodes())){
                            needUpdateItems.add(menuItem);
                        }
                        else if(!TextUtils.isEmpty(menuItem.getDataversioncodes())) {
                            needUpdateItems.add(menuItem);
                        }
                    }
                }
                updateMenuItems(needUpdateItems,showProgress);
                if(callback!=null){
                    callback.run();
                }
            }
        });
    }

    public static List<MenuItem> queryAllMenuItems(){
        // Keeps rows with a non-empty code column of either kind, ordered by position, the same
        // filter applied to a supplied list.
        String sql="select * from t_meun_config where (dataversioncodes is not null and dataversioncodes != '') or (datainccodes is not null and datainccodes != '') order by position";
        List<MenuItem> menuItemList= DbQueryHelper.queryList(MenuItem.class, sql, null);
        return menuItemList;
    }

    public static void updateMenuItems(List<MenuItem> menuItems, boolean showProgress){
        if(menuItems==null || menuItems.isEmpty()){
            if(showProgress) {
                // An event with sum 0 is still posted so that listeners see the update finish.
                postMenuProgress(0,0,true);
            }
            return;
        }
        // All items are marked unfinished before any download starts, so checkMenuData holds back
        // each one until its own turn ends.
        for(MenuItem menuItem : menuItems){
            menuItem.setIsUpdatafinish(0);
            menuItem.setInitedUpdatafinish(false);
            DbQueryHelper.execSql("UPDATE t_meun_config SET isUpdatafinish = 0 where guid=?", new Object[]{menuItem.getGuid()});
        }
        try {
            isUpdating = true;
            int sum = menuItems.size();
            int progress=1;
            boolean allSucc = true;
            if(showProgress) {
                postMenuProgress(sum, 0, true);
            }
            for(MenuItem item : menuItems){
                // Stops when no user is logged in, and items not yet reached keep isUpdatafinish 0
                // in the table.
                if(TextUtils.isEmpty(BaseApplication.getUserGuid())){
                    return;
                }
                // Only the last item gets end true, which it passes on to its data events; with 3
                // items, only the third.
                boolean end = (progress==sum);
                // Once any item fails, allSucc stays false for every later progress event.
                if(!updateSingleMenuData(item, end)){
                    allSucc = false;
                }
                if(end) {
                    // Cleared before the final progress event is posted, so its listeners already
                    // see isUpdating false.
                    isUpdating=false;
                }
                if(showProgress) {
                    postMenuProgress(sum, progress, allSucc);
                }
                progress++;
            }
        } finally {
            isUpdating=false;
        }
    }

    /**
     * Fetches version codes first, then incremental codes, and posts a data event after each one.
     * For example, version codes "a,b" and incremental code "c" give sum 3 and events with
     * progress 0, 1, 2 and 3. A null item, or one with no codes, returns true and leaves the table
     * unchanged.
     */
    public static boolean updateSingleMenuData(MenuItem item, boolean end){
        if(item==null){
            return true;
        }
        DebugLog.debug("MenuDataCodeMgr","getSingleMenuData start:"+item.getAction());
        String moduleid=item.getGuid();
        String dataversioncodes=item.getDataversioncodes();
        String datainccodes=item.getDatainccodes();
        int sum=0;
        if(!TextUtils.isEmpty(dataversioncodes)){
            sum += dataversioncodes.split(",").length;
        }
        if(!TextUtils.isEmpty(datainccodes)){
            sum += datainccodes.split(",").length;
        }
        if(sum==0){
            return true;
        }
        boolean allSucc = true;
        int progress=1;
        postDataProgress(moduleid,0,sum,true,false);
        if(!TextUtils.isEmpty(dataversioncodes)){
            String[] codes = dataversioncodes.split(",");
            for(String code : codes){
                if(TextUtils.isEmpty(BaseApplication.getUserGuid())){
                    // Returning here skips the finish update below, so the row stays marked
                    // unfinished.
                    return false;
                }
                if(!DataVersionMgr.updateVersionData(code, true)){
                    allSucc = false;
                }
                postDataProgress(moduleid,progress,sum,allSucc,end);
                progress++;
            }
        }
        if(!TextUtils.isEmpty(datainccodes)){
            String[] codes = datainccodes.split(",");
            for(String code : codes){
                if(TextUtils.isEmpty(BaseApplication.getUserGuid())){
                    return false;
                }
                if(!DataVersionMgr.updateIncData(code, true)){
                    allSucc = false;
                }
                postDataProgress(moduleid,progress,sum,allSucc,end);
                progress++;
            }
        }
        // The row is marked finished even when some codes failed; the failure shows only in the
        // return value and in allSucc of the events.
        item.setIsUpdatafinish(1);
        item.setInitedUpdatafinish(true);
        DbQueryHelper.execSql("UPDATE t_meun_config SET isUpdatafinish = 1 where guid=?", new Object[]{moduleid});
        DebugLog.debug("MenuDataCodeMgr","getSingleMenuData end:"+item.getAction());
        return allSucc;
    }

    /**
     * Calls onCompleted when the module may open, or shows a wait dialog and calls onError while
     * its data is unfinished. With in-memory state set, it answers at once on the calling thread
     * (which must be the UI thread for the dialog). Otherwise it reads the row in the background
     * and answers on the UI thread.
     */
    public static void checkMenuData(Activity context, MenuItem menu, CompletionCallback callback){
        if(menu.isInitedUpdatafinish()){
            if(menu.getIsUpdatafinish()==1){
                if(callback!=null){
                    callback.onCompleted();
                }
            }
            else{
                AbstractBasicActivity.showAlertDialog(context, null,"模块数据更新中，请稍候...",false,null);
                if(callback!=null){
                    callback.onError();
                }
            }
        }
        else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    String sql="select * from t_meun_config where guid=?";
                    MenuItem item= DbQueryHelper.querySingle(MenuItem.class, sql, new String[] {menu.getGuid()});
                    if(item!=null){
                        if(item.getIsUpdatafinish()==0){
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AbstractBasicActivity.showAlertDialog(context, null,"模块数据更新中，请稍候...",false,null);
                                    if(callback!=null){
                                        callback.onError();
                                    }
                                }
                            });
                        }
                        else{
                            if(callback!=null){
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onCompleted();
                                    }
                                });
                            }
                        }
                    }
                    else{
                        // A missing row counts as ready.
                        if(callback!=null){
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCompleted();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true as soon as any code of either kind reports needUpdate; it downloads nothing,
     * and a null item or one with no codes gives false.
     */
    public static boolean needsUpdate(MenuItem menuItem){
        if(menuItem!=null){
            String dataversioncodes=menuItem.getDataversioncodes();
            String datainccodes=menuItem.getDatainccodes();
            if(!TextUtils.isEmpty(dataversioncodes)){
                String[] codes = dataversioncodes.split(",");
                for(String code : codes){
                    if(DataVersionMgr.getVersionState(code).needUpdate){
                        return true;
                    }
                }
            }
            if(!TextUtils.isEmpty(datainccodes)){
                String[] codes = datainccodes.split(",");
                for(String code : codes){
                    if(DataVersionMgr.getVersionState(code).needUpdate){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void postDataProgress(String guid,int progress,int sum,boolean allSucc,boolean end){
        UpdataProgressChangeEvent event = new UpdataProgressChangeEvent();
        event.setGuid(guid);
        event.setProgress(progress);
        event.setSum(sum);
        event.setAllSucc(allSucc);
        event.setEnd(end);
        // The event is handed to MenuUpdataStatusMgr under the module guid as well as posted on
        // the bus.
        MenuUpdataStatusMgr.INSTANCE.addProgressEvent(guid, event);
        EventBusUtil.post(event);
    }

    public static void postMenuProgress(int sum,int progress,boolean allSucc){
        MenuUpdataProgressChangeEvent event = new MenuUpdataProgressChangeEvent();
        event.setSum(sum);
        event.setProgress(progress);
        event.setAllSucc(allSucc);

        // Unlike postDataProgress, the overall menu progress is only posted and not passed to
        // MenuUpdataStatusMgr.
        EventBusUtil.post(event);
    }

}
