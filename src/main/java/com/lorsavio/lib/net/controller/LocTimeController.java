/*
 * Applies a location-time configuration given as JSON and keeps the related alarms and attendance
 * markers current. applyLocateConfig works on a pool thread. It saves the interval, logic type and
 * weekday switches through DbEditor, stores the configured windows as LocateTimeInfo rows, saves
 * one widened alarm window and resets the pre-alarm. For one stored company code it also runs
 * fetchAttendanceRules, which blocks on a server request to mark signed windows with today's date.
 * It then stores each attendance window by position and resets its alarms according to the current
 * time.
 */
package com.lorsavio.lib.net.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.bean.LocateTimeInfo;
import com.lorsavio.lib.net.service.AlarmMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import db.DbQueryHelper;

public abstract class LocTimeController {

    /**
     * Forwards to logMessage, which tags each line with LocTimeController.
     */
    public static void log(String msg) {
        logMessage(msg);
    }

    /**
     * Delegates straight to fetchAttendanceRules, so it makes the same blocking request.
     */
    public static void refreshLocateRules() {
        fetchAttendanceRules();
    }

    /**
     * 拉取考勤规则，对已签到的时段记录当天日期
     */
    public static void fetchAttendanceRules() {
        // The request carries only today's date, and that same date string is what gets stored for
        // each signed window.
        DbEditor dbEditor = DbEditor.INSTANCE;
        String now_date = DateUtil.getCurrentDate();
        JSONObject postJson = new JSONObject();
        postJson.put("sign_date", now_date);

        NetWorkMgr netWorkMgr = NetWorkMgr.INSTANCE;
        // postJsonSync hands the response back on this thread, so this method waits on the
        // network. applyLocateConfig calls it from its pool task.
        NetPostMgr.ResponseInfo result = netWorkMgr.postJsonSync(null, "get_kq_rule_func", postJson.toJSONString(),
                null, true);
        // Only a response with state 1 is parsed. A null response or any other state leaves the
        // stored dates untouched.
        if (result != null && result.getState() == 1) {
            String msg = result.getMsg();
            JSONObject resJson = JSON.parseObject(msg);
            JSONArray detail = resJson.getJSONArray("detail");
            for (int index = 0; index < detail.size(); index++) {
                JSONObject job = detail.getJSONObject(index);
                int sign_type = job.getIntValue("sign_type");
                int sign_status = job.getIntValue("sign_status");
                // Entries with sign_status 0 are skipped, so only signed windows get today's date
                // recorded.
                if (sign_status == 0) {
                    continue;
                }
                int position = 0;
                boolean isStart;
                // sign_type picks the slot. Type 1 is the start of position 0 and type 2 its end.
                // Type 3 is the start of position 1, and every other value is its end.
                if (sign_type == 1) {
                    isStart = true;
                    position = 0;
                } else if (sign_type == 2) {
                    position = 0;
                    isStart = false;
                } else if (sign_type == 3) {
                    position = 1;
                    isStart = true;
                } else {
                    position = 1;
                    isStart = false;
                }
                // For example, sign_type 3 writes today's date under
                // attendance_alarmed_startdate_position_1.
                String dbKey = isStart ? "attendance_alarmed_startdate_position_" + position
                        : "attendance_alarmed_enddate_position_" + position;
                dbEditor.putPromptly(dbKey, now_date);
            }
        }

    }

    public static void logMessage(String msg) {
        DebugLog.debug("LocTimeController", msg);
    }

    /**
     * Returns at once, because parsing and storing happen on AsyncTask.THREAD_POOL_EXECUTOR. Any
     * exception inside, whether from JSON, number parsing or storage, is printed and ends the
     * task, so later steps are skipped.
     */
    public static void applyLocateConfig(Context mContext, final String locate_config_str) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                DbEditor dbEditor = DbEditor.INSTANCE;
                try {
                    org.json.JSONObject config = new org.json.JSONObject(locate_config_str);
                    int interval;
                    // interval defaults to 10 when absent. A supplied value below 5, such as 3, is
                    // raised to 5.
                    if (config.has("interval")) {
                        interval = NumberUtils.toIntOrZero(config.getString("interval"));
                        if (interval < 5) {
                            interval = 5;
                        }
                    } else {
                        interval = 10;
                    }
                    String type = null;
                    if (config.has("type")) {
                        type = config.getString("type");
                    }
                    // An absent or empty type falls back to CHECK, which reads its windows from
                    // attenarray.
                    if (TextUtils.isEmpty(type)) {
                        type = "CHECK";
                    }
                    // The values put on DbEditor are written together by the commit that follows.
                    dbEditor.put("locate_interval", interval);
                    dbEditor.put("locate_logictype", type);
                    dbEditor.commit();

                    String locday = "0000000";
                    if (config.has("locday")) {
                        locday = config.getString("locday");
                    }
                    log("locday:" + locday);
                    // Characters one to six set isLocateTimeOn_2 to isLocateTimeOn_7, and the
                    // seventh sets isLocateTimeOn_1. With locday 1111100, suffixes 2 to 6 are on
                    // and 7 and 1 are off, and the default of all zeros turns every day off. A
                    // string shorter than seven characters throws here.
                    dbEditor.put("isLocateTimeOn_2", locday.charAt(0) == '1');
                    dbEditor.put("isLocateTimeOn_3", locday.charAt(1) == '1');
                    dbEditor.put("isLocateTimeOn_4", locday.charAt(2) == '1');
                    dbEditor.put("isLocateTimeOn_5", locday.charAt(3) == '1');
                    dbEditor.put("isLocateTimeOn_6", locday.charAt(4) == '1');
                    dbEditor.put("isLocateTimeOn_7", locday.charAt(5) == '1');
                    dbEditor.put("isLocateTimeOn_1", locday.charAt(6) == '1');
                    dbEditor.commit();

                    // Any other type skips the window and alarm setup below, and no windows are
                    // inserted.
                    if ("TIME".equals(type) || "CHECK".equals(type)) {
                        org.json.JSONArray jsonArray;
                        if ("TIME".equals(type)) {
                            jsonArray = config.getJSONArray("timearray");
                        } else {
                            jsonArray = config.getJSONArray("attenarray");
                        }
                        LocateTimeInfo AlarmTimeInfo = null;//告警时间
                        List<LocateTimeInfo> linfos = new ArrayList<LocateTimeInfo>();
                        // An empty array stands for a single 9:00-18:00 window. Here the alarm
                        // window is the same object as the listed window, so the 30-minute shift
                        // below also changes the row that insertBatch stores.
                        if (jsonArray.length() == 0) {
                            LocateTimeInfo locateTimeInfo = new LocateTimeInfo();
                            locateTimeInfo.setStarthour(9);
                            locateTimeInfo.setEndhour(18);
                            locateTimeInfo.setStartminute(0);
                            locateTimeInfo.setEndminute(0);
                            linfos.add(locateTimeInfo);
                            AlarmTimeInfo = locateTimeInfo;
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                org.json.JSONObject jsonItem = (org.json.JSONObject) jsonArray.opt(i);
                                // A missing starttime or endtime falls back to 9:00 or 18:00.
                                // Values must look like H:mm, because a missing colon or non-digit
                                // text throws during parsing.
                                String starttime = "9:00";
                                String endtime = "18:00";
                                if (jsonItem.has("starttime")) {
                                    starttime = jsonItem.getString("starttime");
                                }
                                if (jsonItem.has("endtime")) {
                                    endtime = jsonItem.getString("endtime");
                                }
                                String start[] = starttime.split(":");
                                int startHour = Integer.parseInt(start[0]);
                                int startMinute = Integer.parseInt(start[1]);

                                String end[] = endtime.split(":");
                                int endHour = Integer.parseInt(end[0]);
                                int endMinute = Integer.parseInt(end[1]);

                                log("startHour-startMinute：" + startHour + '-' + startMinute);
                                log("endHour-endMinute：" + endHour + '-' + endMinute);

                                LocateTimeInfo locateTimeInfo = new LocateTimeInfo();
                                locateTimeInfo.setStarthour(startHour);
                                locateTimeInfo.setEndhour(endHour);
                                locateTimeInfo.setStartminute(startMinute);
                                locateTimeInfo.setEndminute(endMinute);
                                linfos.add(locateTimeInfo);
                                // The first window is cloned so that widening the alarm window
                                // leaves the listed window unchanged. Each later window widens
                                // that copy.
                                if (AlarmTimeInfo == null) {
                                    AlarmTimeInfo = (LocateTimeInfo) locateTimeInfo.clone();
                                } else {
                                    AlarmTimeInfo.initAlarmTimeData(locateTimeInfo);
                                }
                            }
                        }
                        // For example, windows 9:00-12:00 and 13:30-18:00 merge to 9:00-18:00, and
                        // the shift stores 8:30-18:30 under the locatealarm keys.
                        if (AlarmTimeInfo != null) {
                            AlarmTimeInfo.initFinalAlarmTimeData();
                            dbEditor.put("locatealarm_starthour", AlarmTimeInfo.getStarthour());
                            dbEditor.put("locatealarm_startminute", AlarmTimeInfo.getStartminute());
                            dbEditor.put("locatealarm_endhour", AlarmTimeInfo.getEndhour());
                            dbEditor.put("locatealarm_endminute", AlarmTimeInfo.getEndminute());
                            dbEditor.commit();
                            AlarmMgr.resetPreAlarm(mContext, false);
                        }

                        // The windows are inserted after the alarm keys are saved, and the outcome
                        // is only logged.
                        if (DbQueryHelper.insertBatch(linfos, 1)) {
                            log("定位时间段配置信息 -- 入库成功");
                        } else {
                            log("定位时间段配置信息 -- 入库失败");
                        }
                    }

                    // This check runs for every type and reads companyCode from the stored
                    // mobile_store_properties JSON. A missing entry gives null and skips the
                    // branch.
                    JSONObject companyJson = DbEditor.INSTANCE.getJson("mobile_store_properties");
                    String companyCode = companyJson != null ? companyJson.getString("companyCode") : null;
                    if ("dljy".equals(companyCode)) {
                        //特殊处理：按考勤时间段设置提醒
                        refreshLocateRules();
                        // One timestamp is taken before the loop so that every window is compared
                        // with the same instant.
                        long nowMills = System.currentTimeMillis();
                        // The value -100 means no current window has been found yet. The first
                        // window that starts after now or contains now sets it, and later windows
                        // leave it alone.
                        int isTodayAlarmOn = -100;
                        List<LocateTimeInfo> linfos = new ArrayList<LocateTimeInfo>();
                        // This branch always reads attenarray, whatever the type. getJSONArray
                        // throws if the array is missing, which ends the task.
                        org.json.JSONArray jsonArray = config.getJSONArray("attenarray");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            org.json.JSONObject job = (org.json.JSONObject) jsonArray.opt(i);
                            String starttime = "9:00";
                            String endtime = "18:00";
                            if (job.has("starttime")) {
                                starttime = job.getString("starttime");
                            }
                            if (job.has("endtime")) {
                                endtime = job.getString("endtime");
                            }
                            String start[] = starttime.split(":");
                            int startHour = Integer.parseInt(start[0]);
                            int startMinute = Integer.parseInt(start[1]);

                            String end[] = endtime.split(":");
                            int endHour = Integer.parseInt(end[0]);
                            int endMinute = Integer.parseInt(end[1]);

                            log("attendance startHour-startMinute：" + startHour + '-' + startMinute);
                            log("attendance endHour-endMinute：" + endHour + '-' + endMinute);
                            // Each window's times are stored under its array index, the same
                            // position numbers that fetchAttendanceRules uses for its dates.
                            dbEditor.put("attendance_alarm_starthour_position_" + i, startHour);
                            dbEditor.put("attendance_alarm_startminute_position_" + i, startMinute);

                            dbEditor.put("attendance_alarm_endhour_position_" + i, endHour);
                            dbEditor.put("attendance_alarm_endminute_position_" + i, endMinute);
                            dbEditor.commit();

                            // Both instants fall on today's date, because only the time fields of
                            // the current moment are replaced. Seconds and milliseconds are zeroed
                            // once and carry over to the end instant.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.HOUR_OF_DAY, startHour);
                            calendar.set(Calendar.MINUTE, startMinute);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            long startTimeMills = calendar.getTimeInMillis();
                            calendar.set(Calendar.HOUR_OF_DAY, endHour);
                            calendar.set(Calendar.MINUTE, endMinute);
                            long endTimeMills = calendar.getTimeInMillis();

                            LocateTimeInfo locateTimeInfo = new LocateTimeInfo();
                            locateTimeInfo.setStarthour(startHour);
                            locateTimeInfo.setEndhour(endHour);
                            locateTimeInfo.setStartminute(startMinute);
                            locateTimeInfo.setEndminute(endMinute);
                            locateTimeInfo.setStartTime(startTimeMills);
                            locateTimeInfo.setEndTime(endTimeMills);
                            linfos.add(locateTimeInfo);
                            // Take windows 9:00-12:00 and 13:30-18:00. At 12:30, window 0 has
                            // ended and sets nothing, and window 1 starts later, so the value
                            // becomes 0. At 8:00, window 0 starts later and gives -1, which is
                            // raised to 0 below.
                            if (isTodayAlarmOn == -100) {
                                if (nowMills < startTimeMills) {
                                    isTodayAlarmOn = i - 1;
                                } else if (nowMills <= endTimeMills) {
                                    isTodayAlarmOn = i;
                                }
                            }
                        }
                        // When every window has ended, the last window becomes current. A negative
                        // value, when now is before the first window, becomes 0.
                        if (isTodayAlarmOn == -100) {
                            // With an empty attenarray this yields -1, and the loop below does
                            // nothing.
                            isTodayAlarmOn = linfos.size() - 1;
                        } else if (isTodayAlarmOn < 0) {
                            isTodayAlarmOn = 0;
                        }
                        // 当前时段之前的提醒标记为已处理，当前及之后的时段重新设置
                        for (int i = 0; i < linfos.size(); i++) {
                            LocateTimeInfo locateTimeInfo = linfos.get(i);
                            int starthour = locateTimeInfo.getStarthour();
                            int startminute = locateTimeInfo.getStartminute();
                            int endhour = locateTimeInfo.getEndhour();
                            int endminute = locateTimeInfo.getEndminute();
                            if (i < isTodayAlarmOn) {
                                AlarmMgr.resetAttendanceAlarm(mContext, starthour, startminute, true, i, true, null);
                                AlarmMgr.resetAttendanceAlarm(mContext, endhour, endminute, false, i, true, null);
                            } else if (i == isTodayAlarmOn) {
                                // While the current window is still open, both alarms are passed
                                // false. If it has already ended, as at 12:30 in the example, its
                                // start alarm is passed true like the earlier windows and its end
                                // alarm false.
                                if (nowMills < locateTimeInfo.getEndTime()) {
                                    AlarmMgr.resetAttendanceAlarm(mContext, starthour, startminute, true, i, false, null);
                                    AlarmMgr.resetAttendanceAlarm(mContext, endhour, endminute, false, i, false, null);
                                } else {
                                    AlarmMgr.resetAttendanceAlarm(mContext, starthour, startminute, true, i, true, null);
                                    AlarmMgr.resetAttendanceAlarm(mContext, endhour, endminute, false, i, false, null);
                                }
                            } else {
                                AlarmMgr.resetAttendanceAlarm(mContext, starthour, startminute, true, i, false, null);
                                AlarmMgr.resetAttendanceAlarm(mContext, endhour, endminute, false, i, false, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);

    }


}
