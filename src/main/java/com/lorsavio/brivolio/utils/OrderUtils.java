/*
 * Static helpers for the order flow. They delete a store's temporary products and cached orders
 * from the local database, track and finish the activities of an order flow, and read order UI
 * mode settings from the stored "order_cfginfo" JSON. They also start the order screens with the
 * intent extras those screens read. The clear methods reset an in-memory manager, delete rows and
 * then finish every registered activity, so a screen is closed by them only if it was added with
 * addActivity.
 */
package com.lorsavio.brivolio.utils;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.activity_order.OrderMainActivity;
import com.lorsavio.brivolio.project.axsp.order.view.AxspOrderMainActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqAllocateOrderMainActivity;
import com.lorsavio.brivolio.project.btq.util.BtqAllocateOrderMgr;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.tool.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import db.DbQueryHelper;

public abstract class OrderUtils {
    public static String currentStoreId;
    /**
     * Holds strong references to registered activities until removeActivity or finishAllActivities
     * drops them; access is not synchronized.
     */
    public static final List<Activity> activities = new ArrayList<>();

    public static void deleteTempProducts(String pStoreId, boolean isTemp) {
        // The boolean is stored as 1 or 0, so only that store's rows carrying the matching istemp
        // flag are deleted.
        DbQueryHelper.execUpdate("delete from currorder_productinfo where storeid = ? and istemp=?", new Object[]{pStoreId, isTemp ? 1 : 0});
    }

    public static void deleteCachingOrders(String pStoreId) {
        DbQueryHelper.execUpdate("delete from cachingdata_orderinfo where storeid = ?", new Object[]{pStoreId});
    }

    public static void addActivity(Activity ac) {
        activities.add(ac);
    }

    public static void removeActivity(Activity ac) {
        activities.remove(ac);
    }

    public static void finishAllActivities() {
        // The loop runs over a copy and the shared list is emptied first, so removeActivity calls
        // from finishing screens find nothing to remove and the loop never sees the list change.
        List<Activity> activitiesCopy = new ArrayList<>(activities);
        activities.clear();
        Iterator<Activity> iterator = activitiesCopy.iterator();

        while(iterator.hasNext()) {
            Activity activity = iterator.next();
            // Null entries and screens that are already finishing are skipped.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

    }

    public static void clearAllocateOrder(String pStoreId) {
        BtqAllocateOrderMgr.INSTANCE.clear();
        DbQueryHelper.execUpdate("delete from currorder_productinfo_allocate where storeid = ?", new Object[]{pStoreId});
        finishAllActivities();
    }

    public static void clearStoreOrders(String pStoreId) {
        clearOrders(pStoreId, false);
    }

    /**
     * The order manager is cleared and temporary products matching the flag are always deleted,
     * while cached order rows are deleted only for a non-temporary clear.
     */
    public static void clearOrders(String pStoreId, boolean isTemp) {
        OrderMgr.INSTANCE.clear();
        deleteTempProducts(pStoreId, isTemp);
        if (!isTemp) {
            deleteCachingOrders(pStoreId);
        }

        finishAllActivities();
    }

    public static String getOrderUiMode(JSONObject jsonObject) {
        return jsonObject == null ? null : jsonObject.getString("orderUIMode");
    }

    /**
     * Returns null when no "order_cfginfo" JSON is stored or when it has no orderUIMode key.
     */
    public static String getCachedOrderUiMode() {
        return getOrderUiMode(DbEditor.INSTANCE.getJson("order_cfginfo"));
    }

    public static String getOrderUiMode2(JSONObject jsonObject) {
        return jsonObject == null ? null : jsonObject.getString("orderUIMode2");
    }

    public static void showAbandonOrderDialog(BaseActivity activity, final String storeId, final boolean isTemp) {
        CommonTools.showDualButtonDialog(activity, "是否放弃下单，并删除本门店暂存订单数据？", null, "放弃下单", "继续下单", false, new Runnable() {
            @Override
            public void run() {
                OrderUtils.clearOrders(storeId, isTemp);
            }
        }, null);
    }

    public static void startAllocateOrder(Activity activity, String pStoreId) {
        Intent intent = new Intent(activity, BtqAllocateOrderMainActivity.class);
        intent.putExtra("EXTRA_STOREID", pStoreId);
        intent.putExtra("EXTRA_ISCACHING", false);
        activity.startActivity(intent);
    }

    public static void startOrderMain(Activity activity, int inStore, String pStoreId) {
        startOrderMainWithOptions(activity, inStore, pStoreId, false, false);
    }

    /**
     * Always opens the order without caching, passing the clause id and date straight through.
     */
    public static void startAxspOrder(Activity activity, int inStore, String pStoreId, String pClauseId, String pClauseDate) {
        AxspOrderMainActivity.gotoAction(activity, pStoreId, inStore, false, pClauseId, pClauseDate);
    }

    /**
     * The stored enablePreOrder flag picks the screen: true opens AxspOrderMainActivity, which
     * receives isCaching but not istemp. Otherwise, including when no config is stored,
     * OrderMainActivity gets all four extras.
     */
    public static void startOrderMainWithOptions(Activity activity, int inStore, String pStoreId, boolean isCaching, boolean istemp) {
        JSONObject jsonObject = DbEditor.INSTANCE.getJson("order_cfginfo");
        boolean axspMode = jsonObject != null ? jsonObject.getBooleanValue("enablePreOrder") : false;
        if (axspMode) {
            AxspOrderMainActivity.gotoAction(activity, pStoreId, inStore, isCaching, null, null);
        } else {
            Intent intent = new Intent(activity, OrderMainActivity.class);
            intent.putExtra("EXTRA_STOREID", pStoreId);
            intent.putExtra("in_store", inStore);
            intent.putExtra("EXTRA_ISCACHING", isCaching);
            intent.putExtra("EXTRA_ISTEMP", istemp);
            activity.startActivity(intent);
        }

    }

    public static boolean checkStoreEnabled(String pStoreId) {
        return false;
    }

    public static void insertCachingOrder(String pStoreId, String pStoreName, double totalAmount, int instore) {
        // Under SQLite's insert or replace, a row that collides on a unique constraint is replaced
        // instead of failing; time holds the save moment in epoch milliseconds.
        String sql = "insert or replace into cachingdata_orderinfo (storeid,storename,amount,time,in_store) values (?,?,?,?,?)";
        DbQueryHelper.execUpdate(sql, new Object[]{pStoreId, pStoreName, totalAmount, System.currentTimeMillis(), instore});
    }

    /**
     * Unlike startOrderMainWithOptions this ignores enablePreOrder and always opens
     * OrderMainActivity with an in-store value of 0. It also passes the StoreInfo itself and
     * EXTRA_NEEDCLEAR set to false.
     */
    public static void startOrderMainForStore(Activity activity, StoreInfo store) {
        Intent i = new Intent(activity, OrderMainActivity.class);
        i.putExtra("EXTRA_STOREID", store.getGuid());
        i.putExtra("EXTRA_DATA", store);
        i.putExtra("in_store", 0);
        i.putExtra("EXTRA_ISCACHING", false);
        i.putExtra("EXTRA_ISTEMP", false);
        i.putExtra("EXTRA_NEEDCLEAR", false);
        activity.startActivity(i);
    }
}
