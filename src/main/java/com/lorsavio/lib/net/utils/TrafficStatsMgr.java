/*
 * Tracks this app's network bytes per day in the traffic_stats table and sums them for the current
 * month. getUidTraffic reads the cumulative received-plus-sent counter for the app's uid.
 * saveTrafficStats keeps one row per date (optime) holding the last counter reading and an
 * accumulated delta, adding only positive growth. queryDeltaTraffic first saves a fresh reading,
 * then sums the deltas of rows whose shutdowntime falls between the month's first day and now.
 * clearOldTrafficStats deletes earlier rows, but only when run on the first day of a month.
 */
package com.lorsavio.lib.net.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;

import java.util.Map;

import db.DbQueryHelper;

public abstract class TrafficStatsMgr {

    /**
     * On any other day nothing is deleted, so rows from earlier months persist until a call
     * happens on a first day.
     */
    public static void clearOldTrafficStats(){
        String nowdate = DateUtil.getCurrentDate();
        String day1 = DateUtil.getFirstDayOfMonth();
        boolean startOfMonth = nowdate.equals(day1);
        if(startOfMonth){
            String sql = "delete from traffic_stats  where shutdowntime<?";
            DbQueryHelper.execute(sql,new String[]{(DateUtil.getDayMillis(day1))+""});
        }
    }

    /**
     * Returns 0 when the sum is empty or the result map is null, and also on any exception. Both
     * bounds are strict, so a row stamped exactly at the start of the month is not counted.
     */
    public static long queryDeltaTraffic(Context context){
        try{
            //首先保存现今的流量值
            saveTrafficStats(context,true);
            String sql = "select sum(delta_traffic) delta_traffic from traffic_stats"+
            " where shutdowntime>? and shutdowntime<? ";
            String day1 = DateUtil.getFirstDayOfMonth();
            Map<String,String> ret = DbQueryHelper.queryMap(sql,new String[]{(DateUtil.getDayMillis(day1))+"",TimeUtil.getLocalTimeMillis()+""});
            if(ret!=null&&!TextUtils.isEmpty(ret.get("delta_traffic"))){
                return NumberUtils.toLongOrZero(ret.get("delta_traffic"));
            }
            return 0;
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Walks all installed packages to find this app's own package, which must also request
     * INTERNET. TrafficStats reports a negative value when stats are unavailable, and that case is
     * mapped to 0. 0 is also returned if the package is not found.
     */
    public static long getUidTraffic(Context context){
        try{
            int flags = PackageManager.GET_PERMISSIONS | PackageManager.GET_UNINSTALLED_PACKAGES;
            PackageManager pm=context.getPackageManager();
            String packName=context.getPackageName();
            java.util.List<PackageInfo> packages = pm.getInstalledPackages(flags);
            for(PackageInfo packageInfo:packages) {
                String[] permission = packageInfo.requestedPermissions;
                if(permission!=null&&permission.length>0) {
                    for(String pss:permission) {
                        if("android.permission.INTERNET".equals(pss)&&packageInfo.packageName.equals(packName)){
                            int uid = packageInfo.applicationInfo.uid;
                            long rx = TrafficStats.getUidRxBytes(uid);
                            long tx = TrafficStats.getUidTxBytes(uid);
                            if(rx<0||tx<0){
                                return 0;
                            }
                            return rx+tx;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Example: a stored row holds last_traffic 1000 and delta 500, and the counter now reads 1300.
     * The diff is 300, so the delta becomes 800 and the last reading 1300. If the counter instead
     * reads 200, the diff of -800 counts as 0 and the delta stays 500.
     */
    public static void saveTrafficStats(Context context,boolean onShutDown){
        try{
            // td stays 0, so a new date's row starts with no delta and the current counter as its
            // baseline.
            int td=0;
            long tx=0;
            tx = getUidTraffic(context);
            String sql = "select * from traffic_stats where optime=? ";
            Map<String,String> ret = DbQueryHelper.queryMap(sql,new String[]{DateUtil.getCurrentDate()});
            // A row with an empty last_traffic or delta_traffic field is left unchanged, and no
            // new row is inserted.
            if(ret!=null){
                String lastTraffic = ret.get("last_traffic");
                String deltaTraffic = ret.get("delta_traffic");
                if(!TextUtils.isEmpty(lastTraffic)&&!TextUtils.isEmpty(deltaTraffic)){
                    long lastTx = NumberUtils.toLongOrZero(lastTraffic);
                    long deltaTx = NumberUtils.toLongOrZero(deltaTraffic);
                    //差值为负时按0计
                    long diff = tx-lastTx;
                    deltaTx += diff<0?0:diff;
                    if(onShutDown){
                        sql="update traffic_stats set delta_traffic=?,last_traffic=?,shutdowntime=? where optime=?";
                        DbQueryHelper.execute(sql,new Object[]{deltaTx,tx, TimeUtil.getLocalTimeMillis(),DateUtil.getCurrentDate()});
                    }
                    else{
                        sql="update traffic_stats set delta_traffic=?,last_traffic=?,shutdowntime=? where optime=?";
                        DbQueryHelper.execute(sql,new Object[]{deltaTx,0, TimeUtil.getLocalTimeMillis(),DateUtil.getCurrentDate()});
                    }
                }
            }
            else{
                sql="insert into traffic_stats"+
                        " (last_traffic,delta_traffic,optime,shutdowntime) values(?,?,?,?)";
                DbQueryHelper.execute(sql,new Object[]{tx,td,DateUtil.getCurrentDate(),TimeUtil.getLocalTimeMillis()});
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
