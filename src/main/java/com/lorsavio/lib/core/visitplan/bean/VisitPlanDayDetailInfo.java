/*
 * Bean for one day entry of a visit plan, filled by fastjson through its setters from the
 * plan-detail response. The fragment groups these entries by week and hands each week's list to a
 * week view.
 */
package com.lorsavio.lib.core.visitplan.bean;

public class VisitPlanDayDetailInfo {
    public static  String PLANMODE_NORMAL = "normal";
    public static  String PLANMODE_SIMPLE = "simple";
    public static  String PLANMODE_SIMPLE2 = "simple2";

    private String dateStr;
    private int day;
    private int storeCount;
    /**
     * Used as the grouping key in the fragment's weeks map, and only keys 1 to 4 are ever read
     * back when binding views.
     */
    private int week;

    public String getDateStr() {
        return dateStr;
    }

    public int getDay() {
        return day;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public int getWeek() {
        return week;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
