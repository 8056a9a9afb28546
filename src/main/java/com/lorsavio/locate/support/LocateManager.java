/*
 * Post-processes raw location fixes from a wrapped client and persists its correction state
 * through DbEditor as JSON, so the state can be restored by init after a restart.
 * startMainLocationClient and startDelayedLocationClient register receivers that pass each fix to
 * notifyLocateResult. notifyLocateResult runs on a thread pool and, through decideLocation,
 * checkWeight1, mergeNeighbor and filterBySpeed, picks either the new fix or a copy of the
 * previous one. It then saves that choice as the last location and hands it to the queued
 * callbacks on the main thread. With correction on, two weight points and their pending lists
 * track where the device is believed to be, and settled points build up in correctedList for
 * getCorrectedLocates to read. syncLock guards correctedList, failList and both callback lists,
 * and init must run before either start method does anything.
 */
package com.lorsavio.locate.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.util.GeoUtil;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.LogListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single instance owns all correction state, and the wrapped client does the actual locating.
 */
public enum  LocateManager {
    INSTANCE;

    /**
     * Supplies the fixes and stores the last saved location that each new fix is compared with;
     * most public methods delegate to it.
     */
    private final LocateManager2 locationClient;
    /**
     * The flags set by setAssist start with merge on and correction and speed checks off.
     * startMainLocationClient reads them when it registers, and notifyLocateResult reads them for
     * each fix.
     */
    private boolean enableMerge;
    private boolean enableCorrect;
    private boolean checkSpeed;
    /**
     * The current anchor of the correction, blended toward each fix accepted near it by
     * mergeLocation; it stays null until the first fix arrives with correction on.
     */
    private LocationInfo weightPoint1;
    /**
     * A candidate anchor, opened when a fix lies too far from weightPoint1. It is promoted to
     * weightPoint1 once its list reaches 3 entries and dropped when a later fix lies too far from
     * it.
     */
    private LocationInfo weightPoint2;
    /**
     * Fixes accepted near weightPoint1 that are not yet output; they move to correctedList once
     * there are 3 of them.
     */
    private List<LocationInfo> weight1TempList;
    /**
     * Fixes gathered near weightPoint2 while it is still a candidate.
     */
    private List<LocationInfo> weight2TempList;
    /**
     * Settled output points read by getCorrectedLocates, mirrored under the "location_correctlist"
     * key.
     */
    private List<LocationInfo> correctedList;
    /**
     * Delayed fixes that came back empty, kept until getFailLocates drains them.
     */
    private List<LocationInfo> failList;
    private final Object syncLock;
    /**
     * Receivers waiting for the next processed result; the whole list is drained after each
     * result, so each receiver fires once.
     */
    private final List mainCallbacks;
    /**
     * Runnables run after the next processed result, whatever its tag.
     */
    private final List delayedCallbacks;
    /**
     * The handler posts callbacks to the main thread, while the cached pool runs the processing
     * off it.
     */
    private Handler mainHandler;
    private ExecutorService executor;

    /**
     * All lists start empty here, and init replaces them with the stored copies.
     */
    private LocateManager(){
        this.locationClient = new LocateManager2();
        this.enableMerge = true;
        this.enableCorrect = false;
        this.checkSpeed = false;
        this.syncLock = new Object();
        this.mainCallbacks = new ArrayList();
        this.delayedCallbacks = new ArrayList();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newCachedThreadPool();
        this.weight1TempList = new ArrayList();
        this.weight2TempList = new ArrayList();
        this.correctedList = new ArrayList();
        this.failList = new ArrayList();
    }

    public void enableLog(boolean enable){
        this.locationClient.setLogEnabled(enable);
    }

    /**
     * A null tag returns every corrected point, and otherwise only points whose tag equals it are
     * returned. needClear empties the whole list and its stored copy, including entries whose tag
     * did not match.
     */
    public List<LocationInfo> getCorrectedLocates(boolean needClear, String tag) {
        List locations;
        synchronized(this.syncLock) {
            locations = new ArrayList();
            Iterator iterator = this.correctedList.iterator();

            // The inner do-while skips entries with a different tag, and the method returns only
            // once the iterator is exhausted.
            while(true) {
                LocationInfo location;
                do {
                    if (!iterator.hasNext()) {
                        if (needClear) {
                            this.correctedList.clear();
                            DbEditor.INSTANCE.removePromptly("location_correctlist");
                        }

                        return locations;
                    }

                    location = (LocationInfo)iterator.next();
                } while(tag != null && !tag.equals(location.getTag()));

                locations.add(location);
            }
        }
    }

    /**
     * Returns a copy and empties the list and its stored key, so each failed point is handed out
     * once.
     */
    public List<LocationInfo> getFailLocates() {
        synchronized(this.syncLock) {
            List<LocationInfo> locations = new ArrayList(this.failList);
            this.failList.clear();
            DbEditor.INSTANCE.removePromptly("location_faillist");
            return locations;
        }
    }

    public LocationInfo getLastLocation() {
        return this.locationClient.getLastLocation();
    }

    /**
     * Initializes the client, then restores stored state. If loading throws, every correction
     * field and the last location are reset, so partly loaded state is never mixed with defaults.
     * Returns this for chaining.
     */
    public LocateManager init(Context context, LocationProvider locationProvider) {
        this.locationClient.init(context, locationProvider);

        try {
            this.loadFromDb();
        } catch (Exception e) {
            e.printStackTrace();
            this.weightPoint1 = null;
            this.weightPoint2 = null;
            this.weight1TempList = new ArrayList();
            this.weight2TempList = new ArrayList();
            this.correctedList = new ArrayList();
            this.failList = new ArrayList();
            this.locationClient.setLastLocation((LocationInfo)null);
        }

        return this;
    }

    public boolean isCheckSpeed() {
        return this.checkSpeed;
    }

    public boolean isEnableCorrect() {
        return this.enableCorrect;
    }

    public boolean isEnableMerge() {
        return this.enableMerge;
    }

    /**
     * Both start methods check this and only log when the client is not ready.
     */
    public boolean isInited() {
        return this.locationClient.isReady();
    }

    public void log(String msg) {
        this.locationClient.log(msg);
    }

    /**
     * Processing runs on the executor, and the tag is written onto the fix itself before any
     * decision, so stored copies carry the caller's tag.
     */
    public void notifyLocateResult(@NonNull final LocationInfo aLocation, final String tag) {
        this.executor.execute(new Runnable() {
            public void run() {
                LocationInfo location = null;

                try {
                    aLocation.setTag(tag);
                    location = aLocation;
                    // Fixes flagged as last or empty skip the correction and are not saved as the
                    // last location; only empty fixes with the delayed tag are kept as failures.
                    if (aLocation.isLast() || aLocation.isEmptyLocate()) {
                        if (aLocation.isEmptyLocate() && "TAG_DELAYED".equals(aLocation.getTag())) {
                            LocateManager.this.addFailLocate(aLocation);
                        }
                    } else {
                        LocationInfo last = LocateManager.this.locationClient.getLastLocation();
                        // With no earlier location the fix is taken as it is. With correction on,
                        // pending points are flushed first and a fresh weightPoint1 is started at
                        // this fix.
                        if (last == null) {
                            if (LocateManager.this.enableCorrect) {
                                LocateManager.this.log("上次有效位置为空,重设纠偏参数。");
                                LocateManager.this.flushWeights();
                                LocateManager.this.initWeight1(aLocation);
                            }
                        } else {
                            long interval;
                            if (LocateManager.this.enableMerge || LocateManager.this.enableCorrect) {
                                LocateManager.this.log("上次定位位置:\nlat-" + last.getLat() + "\nlng-" + last.getLng() + "\naddr-" + last.getAddress());
                            }

                            if (LocateManager.this.enableCorrect) {
                                // The gap is in whole seconds, and a negative gap, from a later
                                // time stored on the last location, counts as 600 s. For example,
                                // a gap of 7300 s exceeds 7200, so flushWeights outputs the
                                // pending points and clears both weight points, and decideLocation
                                // then starts a new anchor.
                                interval = (aLocation.getCheckTime() - last.getCheckTime()) / 1000L;
                                if (interval < 0L) {
                                    interval = 600L;
                                }

                                if (interval > 7200L) {
                                    LocateManager.this.log("定位间隔时间超出7200秒,重设纠偏参数。");
                                    LocateManager.this.flushWeights();
                                }
                            }

                            if (!LocateManager.this.enableMerge && !LocateManager.this.enableCorrect) {
                                LocateManager.this.log("根据定位参数设置,取本次位置。enableMerge:false,enableCorrect:false");
                            } else {
                                // May return a copy of last instead of the new fix, and with
                                // correction on it also updates the weight state.
                                location = LocateManager.this.decideLocation(aLocation, last);
                            }
                        }

                        // Whatever was chosen, including a copy of the earlier point, becomes the
                        // reference for the next fix.
                        LocateManager.this.locationClient.saveLastLocation(location);
                    }

                    // With correction off the weight lists never feed correctedList, so non-empty
                    // delayed results are added to it directly here.
                    if (!LocateManager.this.enableCorrect && !location.isEmptyLocate() && "TAG_DELAYED".equals(location.getTag())) {
                        LocateManager.this.log("本次为延迟定位且纠偏功能关闭，准备刷新最终输出点集合");
                        List points = new ArrayList();
                        points.add(location);
                        LocateManager.this.addToCorrectedList(points);
                    }

                    LocateManager.this.log("enableMerge:" + LocateManager.this.enableMerge);
                    LocateManager.this.log("enableCorrect:" + LocateManager.this.enableCorrect);
                    LocateManager.this.log("checkSpeed:" + LocateManager.this.checkSpeed);
                    LocateManager.this.log("最终定位位置:\nlat-" + location.getLat() + "\nlng-" + location.getLng() + "\naddr" + '-' + location.getAddress());
                } catch (Exception e) {
                    // Errors are only printed, so the callbacks below still run with whatever
                    // location was assigned by then.
                    e.printStackTrace();
                }

                List callbacks;
                List delayedCallbacks;
                // The lists are copied and cleared under the lock, so receivers registered after
                // this point wait for the next result.
                synchronized(LocateManager.this.syncLock) {
                    callbacks = new ArrayList(LocateManager.this.mainCallbacks);
                    LocateManager.this.mainCallbacks.clear();
                    delayedCallbacks = new ArrayList(LocateManager.this.delayedCallbacks);
                    LocateManager.this.delayedCallbacks.clear();
                }

                final LocationInfo result = location;
                // On the main thread, receivers are called first and delayed runnables afterwards,
                // and null entries are skipped.
                LocateManager.this.mainHandler.post(new Runnable() {
                    public void run() {
                        Iterator callbackIterator = callbacks.iterator();

                        while(callbackIterator.hasNext()) {
                            LocationReceiver callback = (LocationReceiver)callbackIterator.next();
                            if (callback != null) {
                                callback.onReceive(result);
                            }
                        }

                        Iterator runnableIterator = delayedCallbacks.iterator();

                        while(runnableIterator.hasNext()) {
                            Runnable runnable = (Runnable)runnableIterator.next();
                            if (runnable != null) {
                                runnable.run();
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * Called only when the new fix is slow (below 0.2 m/s) and not in the previous fix's geohash
     * cell. If the previous fix was not slow, the new one is taken. Otherwise a distance over 2000
     * m takes the new fix, and the rest is decided by accuracy level and radius. Results built
     * from the previous point get the new city code and tag and the current time as check time.
     */
    private LocationInfo filterBySpeed(LocationInfo curr, LocationInfo last) {
        double currDis = GeoUtil.stringDistance(curr.getLat(), curr.getLng(), last.getLat(), last.getLng());
        LocationInfo currTemp = curr.clone();
        this.log("本次定位速度:" + curr.getSpeed() + "米/秒");
        if (last.getSpeed() < 0.2D) {
            if (currDis > 2000.0D) {
                this.log("定位速度过小,但距离超出最大误差2000.0米,取本次位置");
                return currTemp;
            }

            int currAccuracy = curr.getAccuracyLevel();
            int lastAccuracy = last.getAccuracyLevel();
            float currRadio = curr.getRadius();
            float lastRadio = last.getRadius();
            this.log("本次定位:level-" + currAccuracy + ",radius:" + currRadio);
            this.log("上次定位:level-" + lastAccuracy + ",radius:" + lastRadio);
            // Equal levels are settled by radius. With a previous radius of 100, a new radius of
            // 15 is at most 20, so the new fix is taken, while 30 keeps the previous point. A
            // higher new level always keeps the previous point.
            if (lastAccuracy > 0 && currAccuracy >= lastAccuracy) {
                if (currAccuracy > lastAccuracy) {
                    LocationInfo lastTemp = this.cloneWithCityCode(last, currTemp.getCityCode());
                    lastTemp.setTag(curr.getTag());
                    lastTemp.setCheckTime(System.currentTimeMillis());
                    this.log("定位速度过小,且精度级别低,取上一点位置");
                    return lastTemp;
                } else if (currRadio <= lastRadio * 0.2D) {
                    this.log("定位速度过小,但定位精度高,取本次位置");
                    return currTemp;
                } else {
                    LocationInfo lastTemp = this.cloneWithCityCode(last, currTemp.getCityCode());
                    lastTemp.setTag(curr.getTag());
                    lastTemp.setCheckTime(System.currentTimeMillis());
                    this.log("定位速度过小且定位精度不高,取上一点位置");
                    return lastTemp;
                }
            } else if (currRadio < lastRadio) {
                this.log("定位速度过小,但精度级别高,取本次位置");
                return currTemp;
            } else {
                LocationInfo lastTemp = this.cloneWithCityCode(last, currTemp.getCityCode());
                lastTemp.setTag(curr.getTag());
                lastTemp.setCheckTime(System.currentTimeMillis());
                this.log("定位速度过小且定位精度不高,取上一点位置");
                return lastTemp;
            }
        } else {
            this.log("定位速度首次过小,取本次位置");
            return currTemp;
        }
    }

    /**
     * A fix within the travel limit of weightPoint1 is merged against last, pulls weightPoint1
     * toward the result, and joins the pending list. A fix outside it opens weightPoint2 at that
     * fix, and the earlier point is reported instead. The boolean is used only in the log lines.
     */
    private LocationInfo checkWeight1(LocationInfo curr, LocationInfo last, boolean calledFromWeight2IsLess3) {
        LocationInfo result;
        this.log("checkWeigth1 start:secondCheck=" + calledFromWeight2IsLess3);
        if (isWithinWeightDistance(curr, this.weightPoint1)) {
            result = this.mergeNeighbor(curr, last);
            mergeLocation(this.weightPoint1, result);
            saveToDb("location_weight1", this.weightPoint1);
            this.weight1TempList.add(result);
            // addToCorrectedList empties the list it is given, so the pending list restarts from
            // zero and its stored key is removed to match.
            if (this.weight1TempList.size() >= 3) {
                this.addToCorrectedList(this.weight1TempList);
                DbEditor.INSTANCE.removePromptly("location_weight1_templist");
            } else {
                saveToDb("location_weight1_templist", this.weight1TempList);
            }
        } else {
            // Reached only when weightPoint2 is null, either because none was open or because
            // decideLocation has just dropped it, so no open candidate is overwritten.
            this.weightPoint2 = curr.clone();
            this.weight2TempList.add(this.weightPoint2.clone());
            saveToDb("location_weight2", this.weightPoint2);
            saveToDb("location_weight2_templist", this.weight2TempList);
            result = this.cloneWithCityCode(last, curr.getCityCode());
            result.setTag(curr.getTag());
            result.setCheckTime(System.currentTimeMillis());
            this.log("位置距离最新权重点偏远，取上次位置");
        }

        this.log("checkWeigth1 end:secondCheck=" + calledFromWeight2IsLess3);
        return result;
    }

    /**
     * Ends a correction episode. Pending weight-1 points are output as they are, and each pending
     * weight-2 point is output at the position of the newest weight-1 point, or as it is if there
     * are none. For example, w1 [A, B] and w2 [C, D] give A, B, B at C's time and B at D's time.
     * The stored keys are then removed in one commit.
     */
    private void flushWeights() {
        this.weightPoint1 = null;
        this.weightPoint2 = null;
        LocationInfo w1SampleLocation = null;
        List finalLocationList;
        if (this.weight1TempList.isEmpty()) {
            finalLocationList = new ArrayList();
        } else {
            w1SampleLocation = this.weight1TempList.get(this.weight1TempList.size() - 1);
            // A copy is needed because addToCorrectedList clears the list it receives.
            finalLocationList = new ArrayList(this.weight1TempList);
        }

        Iterator iterator = this.weight2TempList.iterator();

        while(iterator.hasNext()) {
            LocationInfo item = (LocationInfo)iterator.next();
            if (w1SampleLocation == null) {
                finalLocationList.add(item);
            } else {
                // a separate copy per entry keeps each entry's own time and tag
                LocationInfo sample = w1SampleLocation.clone();
                sample.setTime(item.getTime());
                sample.setTag(item.getTag());
                sample.setCheckTime(item.getCheckTime());
                finalLocationList.add(sample);
            }
        }

        this.addToCorrectedList(finalLocationList);
        this.weight1TempList.clear();
        this.weight2TempList.clear();
        DbEditor.INSTANCE.remove("location_weight1");
        DbEditor.INSTANCE.remove("location_weight2");
        DbEditor.INSTANCE.remove("location_weight1_templist");
        DbEditor.INSTANCE.remove("location_weight2_templist");
        DbEditor.INSTANCE.commit();
    }

    public void log(String name, String content) {
        this.locationClient.logEvent(name, content);
    }

    public void resume() {
        this.locationClient.flushLog();
    }

    /**
     * Used wherever the earlier point is reported for a new fix, so the city code still follows
     * the newer fix.
     */
    private LocationInfo cloneWithCityCode(LocationInfo location, String cityCode) {
        LocationInfo newLoc = location.clone();
        newLoc.setCityCode(cityCode);
        return newLoc;
    }

    /**
     * Affects how later fixes are processed. A receiver already registered directly on the client
     * by startMainLocationClient stays unprocessed.
     */
    public void setAssist(boolean mergeLocate, boolean correctLocate, boolean checkSpeed) {
        this.enableMerge = mergeLocate;
        this.enableCorrect = correctLocate;
        this.checkSpeed = checkSpeed;
    }

    public void setLoggable(LogListener logger) {
        this.locationClient.setLogger(logger);
    }

    /**
     * The runnable is queued for the next processed result, and each call adds one more receiver
     * to the client that tags its fixes as delayed.
     */
    public void startDelayedLocationClient(Runnable endReceiver) {
        if (!this.isInited()) {
            this.log("the method LocateManager.init must be called first");
        } else {
            if (endReceiver != null) {
                synchronized(this.syncLock) {
                    this.delayedCallbacks.add(endReceiver);
                }
            }

            this.locationClient.addReceiver((LocationReceiver)(new LocationReceiver() {
                public void onReceive(LocationInfo data) {
                    LocateManager.this.notifyLocateResult(data, "TAG_DELAYED");
                }
            }));
        }
    }

    /**
     * When any assist flag is on, fixes are routed through notifyLocateResult and the receiver is
     * queued for one result. Otherwise the receiver goes straight to the client and gets raw
     * fixes.
     */
    public void startMainLocationClient(LocationReceiver receiver) {
        if (!this.isInited()) {
            this.log("the method LocateManager.init must be called first");
        } else if (this.enableMerge || this.enableCorrect || this.checkSpeed) {
            if (receiver != null) {
                synchronized(this.syncLock) {
                    this.mainCallbacks.add(receiver);
                }
            }

            this.locationClient.addReceiver((LocationReceiver)(new LocationReceiver() {
                public void onReceive(LocationInfo data) {
                    LocateManager.this.notifyLocateResult(data, "TAG_MAIN");
                }
            }));
        } else {
            this.locationClient.addReceiver(receiver);
        }
    }

    /**
     * The new client shares no state with this instance and its correction.
     */
    public void startNewLocationClient(LocationOptions locationOptions, LocationReceiver receiver) {
        LocateManager2 newLocationClient = getNewLocationClient(locationOptions, true);
        newLocationClient.addReceiver(receiver);
    }

    @NonNull
    public static LocateManager2 getNewLocationClient(LocationOptions locationOptions, boolean isNeedLocationProvider) {
        LocateManager2 locationClient = new LocateManager2();
        if (isNeedLocationProvider) {
            locationClient.init(AbstractBasicApplication.app, new AmapLocationProvider());
        }
        if (locationOptions!=null) {
            locationClient.setInitialized(locationOptions.isContinuous());
            locationClient.setTimeout(locationOptions.getTimeout());
            locationClient.setLocating(locationOptions.isEnabled());
            locationClient.setInterval(locationOptions.getInterval());
        }
        return locationClient;
    }


    public void suspend() {
        this.locationClient.clearLogger();
    }

    public void swithMode() {
        this.locationClient.toggleLocating();
    }

    /**
     * An empty previous fix means the new one is taken. With merge on, a fix inside the previous
     * fix's 8-character geohash cell, a few tens of metres across, reports the previous point
     * again. That neighbor check also copies a detailed address onto the passed previous object
     * itself. A slow non-neighbor fix goes to filterBySpeed when checkSpeed is on.
     */
    private LocationInfo mergeNeighbor(LocationInfo curr, LocationInfo last) {
        boolean isNeighbor = false;
        LocationInfo currTemp = curr.clone();
        if (last.isEmptyLocate()) {
            return currTemp;
        } else {
            String lastGeoHash8Str;
            if (this.enableMerge) {
                lastGeoHash8Str = last.getGeohash(8);
                isNeighbor = GeoUtil.isInGeoHashAreaStr(curr.getLat(), curr.getLng(), lastGeoHash8Str);
                if (isNeighbor && curr.isHasDetailAddr() && !last.isHasDetailAddr()) {
                    last.setAddress(curr.getAddress());
                    last.setHasDetailAddr(true);
                }

                if (isNeighbor) {
                    currTemp = this.cloneWithCityCode(last, currTemp.getCityCode());
                    currTemp.setTag(curr.getTag());
                    currTemp.setCheckTime(System.currentTimeMillis());
                    this.log("位置距离上一点较近，取上一点位置");
                }
            }

            if (!isNeighbor && this.checkSpeed && curr.getSpeed() < 0.2D) {
                return this.filterBySpeed(curr, last);
            } else {
                if (!isNeighbor) {
                    this.log("根据定位参数设置,取本次位置。isNeighbor:" + isNeighbor + ",checkSpeed:" + this.checkSpeed + ",speed:" + curr.getSpeed() + ",enableMerge:" + this.enableMerge);
                }

                return currTemp;
            }
        }
    }

    /**
     * Both mode switches only delegate to the client.
     */
    public void turnToContinuousMode() {
        this.locationClient.startLocating();
    }

    public void turnToNormalMode() {
        this.locationClient.pause();
    }

    /**
     * With correction off, only the neighbor merge applies. Otherwise, with no anchor the fix
     * starts weightPoint1 and is returned, and with only weightPoint1 checkWeight1 decides. With
     * an open candidate, the fix either joins the candidate or drops it.
     */
    private LocationInfo decideLocation(LocationInfo curr, LocationInfo last) {
        LocationInfo currTemp = curr.clone();
        if (this.enableCorrect) {
            if (this.weightPoint2 == null) {
                if (this.weightPoint1 == null) {
                    this.initWeight1(curr);
                } else {
                    currTemp = this.checkWeight1(curr, last, false);
                }
            } else {
                // A fix near the candidate is merged against the newest pending candidate point,
                // or against last if there is none yet. For example, with candidate Q holding [Q],
                // the fix Q2 gives [Q, Q2] and last is reported, and the fix Q3 reaches 3 entries
                // and confirms Q.
                if (isWithinWeightDistance(curr, this.weightPoint2)) {
                    if (this.weight2TempList.isEmpty()) {
                        currTemp = this.mergeNeighbor(curr, last);
                    } else {
                        LocationInfo tempLast = this.weight2TempList.get(this.weight2TempList.size() - 1);
                        if (tempLast == null) {
                            currTemp = curr.clone();
                        } else {
                            currTemp = this.mergeNeighbor(curr, tempLast);
                        }
                    }

                    this.weight2TempList.add(currTemp);
                    if (this.weight2TempList.size() >= 3) {
                        // weight point 2 is confirmed: pending weight-1 points take the new position
                        LocationInfo item;
                        List finalLocationList = new ArrayList();
                        Iterator iterator = this.weight1TempList.iterator();

                        while(iterator.hasNext()) {
                            item = (LocationInfo)iterator.next();
                            String time = item.getTime();
                            String tag = item.getTag();
                            long checkTime = item.getCheckTime();
                            // Each point pending at the old anchor keeps its own time, tag and
                            // check time but takes the confirmed position.
                            LocationInfo locationInfo = currTemp.clone();
                            locationInfo.setTime(time);
                            locationInfo.setTag(tag);
                            locationInfo.setCheckTime(checkTime);
                            finalLocationList.add(locationInfo);
                        }

                        finalLocationList.addAll(this.weight2TempList);
                        this.weight1TempList.clear();
                        this.weight2TempList.clear();
                        this.addToCorrectedList(finalLocationList);
                        DbEditor.INSTANCE.remove("location_weight1_templist");
                        DbEditor.INSTANCE.remove("location_weight2_templist");
                        DbEditor.INSTANCE.commit();
                        // The confirmed candidate becomes the anchor with an empty pending list.
                        this.weightPoint1 = this.weightPoint2.clone();
                        saveToDb("location_weight1", this.weightPoint1);
                        this.weightPoint2 = null;
                        DbEditor.INSTANCE.removePromptly("location_weight2");
                        this.log("w2TempList元素个数大于等于3,取本次最终位置");
                    } else {
                        mergeLocation(this.weightPoint2, currTemp);
                        saveToDb("location_weight2", this.weightPoint2);
                        saveToDb("location_weight2_templist", this.weight2TempList);
                        // While the candidate is unconfirmed, the previous position keeps being
                        // reported.
                        currTemp = this.cloneWithCityCode(last, currTemp.getCityCode());
                        currTemp.setTag(curr.getTag());
                        currTemp.setCheckTime(System.currentTimeMillis());
                        this.log("w2TempList元素个数小于3,取上次位置");
                    }
                } else {
                    // weight point 2 is dropped: its pending points take the position chosen against weight point 1
                    List<LocationInfo> TempW2List = new ArrayList(this.weight2TempList);
                    this.weight2TempList.clear();
                    this.weightPoint2 = null;
                    DbEditor.INSTANCE.remove("location_weight2");
                    DbEditor.INSTANCE.remove("location_weight2_templist");
                    DbEditor.INSTANCE.commit();
                    // May open weightPoint2 again at this same fix if it is also far from
                    // weightPoint1.
                    curr = this.checkWeight1(curr, last, true);
                    List finalLocationList = new ArrayList();
                    Iterator iterator = TempW2List.iterator();

                    while(iterator.hasNext()) {
                        LocationInfo item = (LocationInfo)iterator.next();
                        String time = item.getTime();
                        String tag = item.getTag();
                        long checkTime = item.getCheckTime();
                        LocationInfo locationInfo = curr.clone();
                        locationInfo.setTime(time);
                        locationInfo.setTag(tag);
                        locationInfo.setCheckTime(checkTime);
                        finalLocationList.add(locationInfo);
                    }

                    this.addToCorrectedList(finalLocationList);
                    currTemp = curr;
                }
            }
        } else {
            currTemp = this.mergeNeighbor(curr, last);
        }

        return currTemp;
    }

    /**
     * The anchor and its first pending entry are separate clones, so later blending of the anchor
     * leaves the list entry unchanged.
     */
    private void initWeight1(LocationInfo curr) {
        LocationInfo currTemp = curr.clone();
        this.weightPoint1 = currTemp;
        this.weight1TempList.add(currTemp.clone());
        saveToDb("location_weight1", this.weightPoint1);
        saveToDb("location_weight1_templist", this.weight1TempList);
        this.log("w1权重点为空,取本次位置");
    }

    /**
     * The whole list is rewritten to storage on each failure.
     */
    private void addFailLocate(LocationInfo fail) {
        this.log("刷新延迟失败定位点集合");
        synchronized(this.syncLock) {
            this.failList.add(fail);
            saveToDb("location_faillist", this.failList);
        }
    }

    /**
     * Empties the list passed in, which checkWeight1 relies on to restart its pending list. An
     * empty list writes nothing.
     */
    private void addToCorrectedList(List weightTempList) {
        if (!weightTempList.isEmpty()) {
            this.log("刷新最终输出点集合");
            synchronized(this.syncLock) {
                this.correctedList.addAll(weightTempList);
                weightTempList.clear();
                saveToDb("location_correctlist", this.correctedList);
            }
        }
    }

    /**
     * Each key is read on its own, and a missing or empty value gives null or a new list. A parse
     * error propagates to init, which resets everything.
     */
    private void loadFromDb() {
        String weight1String = DbEditor.INSTANCE.getString("location_weight1", "");
        if (TextUtils.isEmpty(weight1String)) {
            this.weightPoint1 = null;
        } else {
            this.weightPoint1 = JsonUtils.parseJsonObjectAs(weight1String, LocationInfo.class);
        }

        String weight2String = DbEditor.INSTANCE.getString("location_weight2", "");
        if (TextUtils.isEmpty(weight2String)) {
            this.weightPoint2 = null;
        } else {
            this.weightPoint2 = JsonUtils.parseJsonObjectAs(weight2String, LocationInfo.class);
        }

        String weightList1String = DbEditor.INSTANCE.getString("location_weight1_templist", "");
        if (TextUtils.isEmpty(weightList1String)) {
            this.weight1TempList = new ArrayList();
        } else {
            this.weight1TempList = JsonUtils.parseJsonArrayAs(weightList1String, LocationInfo.class);
        }

        String weightList2String = DbEditor.INSTANCE.getString("location_weight2_templist", "");
        if (TextUtils.isEmpty(weightList2String)) {
            this.weight2TempList = new ArrayList();
        } else {
            this.weight2TempList = JsonUtils.parseJsonArrayAs(weightList2String, LocationInfo.class);
        }

        String correctedListString = DbEditor.INSTANCE.getString("location_correctlist", "");
        if (TextUtils.isEmpty(correctedListString)) {
            this.correctedList = new ArrayList();
        } else {
            this.correctedList = JsonUtils.parseJsonArrayAs(correctedListString, LocationInfo.class);
        }

        String failListString = DbEditor.INSTANCE.getString("location_faillist", "");
        if (TextUtils.isEmpty(failListString)) {
            this.failList = new ArrayList();
        } else {
            this.failList = JsonUtils.parseJsonArrayAs(failListString, LocationInfo.class);
        }

    }

    // allows at most 55 meters per second of elapsed time between the two points
    private static boolean isWithinWeightDistance(LocationInfo aLocationInfo, LocationInfo bLocationInfo) {
        // Integer division truncates, so fixes less than a second apart get a limit of 0 m, while
        // 10 s apart gives 550 m, and 600 m then fails.
        long interval = (aLocationInfo.getCheckTime() - bLocationInfo.getCheckTime()) / 1000L;
        if (interval < 0L) {
            interval = 600L;
        }

        double intervalLimit = interval * 55.0F;
        double distance = GeoUtil.stringDistance(aLocationInfo.getLat(), aLocationInfo.getLng(), bLocationInfo.getLat(), bLocationInfo.getLng());
        INSTANCE.log("距最新权重点位置距离:" + distance + "米");
        INSTANCE.log("间隔时间:" + interval + "秒");
        INSTANCE.log("最大限制距离:" + intervalLimit + "米");
        return distance <= intervalLimit;
    }

    // moves the weight point towards location2 (20% old, 80% new) and takes over its time data
    private static void mergeLocation(LocationInfo weightLocation, LocationInfo location2) {
        double w1Lat = weightLocation.getDoubleLat();
        double w1Lng = weightLocation.getDoubleLng();
        double lat2 = location2.getDoubleLat();
        double lng2 = location2.getDoubleLng();
        // For example, a weight latitude of 30.0 and a new latitude of 30.1 give 0.2 × 30.0 + 0.8
        // × 30.1 = 30.08.
        w1Lat = w1Lat * 0.2D + lat2 * 0.8D;
        w1Lng = w1Lng * 0.2D + lng2 * 0.8D;
        weightLocation.setDoubleLat(w1Lat);
        weightLocation.setDoubleLng(w1Lng);
        weightLocation.setTime(location2.getTime());
        weightLocation.setTag(location2.getTag());
        weightLocation.setCheckTime(location2.getCheckTime());
        weightLocation.setSpeed(location2.getSpeed());
    }

    /**
     * A null key or value is skipped, and serialization or storage errors are printed rather than
     * thrown, so processing continues even if the stored copy falls behind memory.
     */
    private static void saveToDb(String key, Object value) {
        if (key != null && value != null) {
            try {
                String valueJson = JsonUtils.toJsonString(value);
                DbEditor.INSTANCE.putPromptly(key, valueJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
