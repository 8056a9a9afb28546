/*
 * Connects a LocationProvider with the receivers waiting for a fix, the stored last location and
 * an optional log listener. It acts as the provider's LocationCallback and as a timeout Runnable
 * on the main looper. init hands the provider the application context and this object; once the
 * provider reports ready, startLocating, addReceiver and requestLocation ask it for a fix. The
 * locating flag doubles as the continuous-mode answer given to the provider, and initialized as
 * the device-sensor answer. Each published result goes once to every queued receiver, which is
 * then dropped, and to the fixed receiver; fresh non-empty results are persisted under
 * "location_last".
 */
package com.lorsavio.locate.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.utils.LogListener;
import com.lorsavio.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class LocateManager2 implements LocationCallback, Runnable {

    /**
     * Returned by useDeviceSensors, so setting it true makes the provider choose sensor-only mode.
     */
    public boolean initialized;
    /**
     * True means continuous mode; isContinuous reports this flag to the provider.
     */
    public boolean locating;
    public LocationInfo lastLocation;
    public long interval = 60*1000L;
    public long timeout = 10*1000L;
    /**
     * Bound to the main looper, so run executes on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public final Object listLock = new Object();
    public final Object loggerLock = new Object();
    public final Object receiverLock = new Object();
    /**
     * Each queued receiver is notified by at most one publishResult and is then removed.
     */
    public final List receivers = new ArrayList();
    public LocationProvider provider;
    public LogListener logger;
    /**
     * Unlike the queued list, this receiver is kept after every publish.
     */
    public LocationReceiver receiver;

    public boolean isReady() {
        return this.provider!=null && this.provider.isClientReady();
    }


    public void requestLocation() {
        if (this.provider != null) {
            this.provider.startLocation();
        }

    }

    public void startLocating() {
        if (!this.isReady()) {
            this.log("the method LocateManager.init must be called first");
        } else {
            if(locating){
                this.requestLocation();
            }else{
                // Stopping the provider first clears its started flag, so the next request begins
                // a continuous run instead of republishing the stored location.
                locating = true;
                stopProvider();
                this.requestLocation();
            }

        }
    }

    @Override
    public void stopLocating() {
        // Acts only outside continuous mode: it cancels the pending timeout and stops the
        // provider; in continuous mode it does nothing.
        if(!locating){
            handler.removeCallbacks(this);
            stopProvider();
        }
    }

    public void pause() {
        if (!this.isReady()) {
            this.log("the method LocateManager.init must be called first");
        } else {
            // Pausing switches back to single mode and stops the provider.
            if(locating){
                locating = false;
                stopProvider();
            }
        }
    }

    public void toggleLocating() {
        if (locating) {
            pause();
        } else {
            startLocating();
        }
    }


    public void addReceiver(LocationReceiver receiver) {
        if (!this.isReady()) {
            this.log("the method LocateManager.init must be called first");
        } else {
            // A null receiver is not queued, but a location request is still made.
            if (receiver != null) {
                synchronized(listLock){
                    receivers.add(receiver);
                }
            }

            this.requestLocation();
        }
    }


    @Override
    public void publishResult(LocationInfo object, boolean isLocatingResult) {
        try {
            // isLocatingResult is true when the provider republishes a stored location rather than
            // a fresh fix.
            object.setLast(isLocatingResult);
            this.log("定位完毕，发布定位结果");
            this.log("本次定位位置:\n" + "lat-" + object.getLat() + "\n" + "lng-" + object.getLng() + "\n" + "addr-" + object.getAddress());
            this.log("--------------------------------------------------------------------------");
            this.log("--------------------------------------------------------------------------");
            // Only fresh, non-empty results are saved, so republished stored values are not
            // written again.
            if (!isLocatingResult && !object.isEmptyLocate()) {
                saveLastLocation(object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list is copied and cleared under the lock and notified outside it, so receivers
        // added during these callbacks wait for the next result.
        List<LocationReceiver> rs = new ArrayList<>();
        synchronized(this.listLock) {
            rs.addAll(receivers);
            receivers.clear();
        }
        for(LocationReceiver r:rs){
            if (r != null) {
                r.onReceive(object);
            }
        }
        if(this.receiver!=null){
            synchronized (this.receiverLock){
                // Checked again under the lock because setReceiver may change the field between
                // the first check and taking the lock.
                if(this.receiver!=null){
                    this.receiver.onReceive(object);

                }
            }
        }
    }

    public void saveLastLocation(LocationInfo object) {
        // Updates both the in-memory copy and the database entry "location_last".
        if(!object.isEmptyLocate()){
            this.lastLocation = object;
            String json = JsonUtils.toJsonString(object);
            DbEditor.INSTANCE.putPromptly("location_last",json);
        }
    }


    @Override
    public LocationInfo getLastLocation() {
        // The in-memory copy is used first; otherwise the stored JSON is accepted only if it is
        // non-empty and has a detailed address, and is then cached.
        if(lastLocation!=null){
            return lastLocation;
        }else{
            String json = DbEditor.INSTANCE.getString("location_last","");
            if(TextUtils.isEmpty(json)){
                return null;
            }else{
                LocationInfo locationInfo = JsonUtils.parseJsonObjectAs(json,LocationInfo.class);
                if(locationInfo!=null && !locationInfo.isEmptyLocate() && locationInfo.isHasDetailAddr()){
                    this.lastLocation = locationInfo;
                    return locationInfo;
                }else{
                    return null;
                }
            }
        }

    }

    @Override
    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public void scheduleTimeout() {
        handler.postDelayed(this,timeout);
    }

    @Override
    public void run() {
        // A single-mode fix calls stopLocating, which cancels this runnable, so it normally runs
        // only when no fix arrived within the timeout.
        if(!locating){
            log("定位超时，停止定位");
            stopLocating();
        }
        // Publishes a placeholder failure result with coordinates "0","0" to every waiting
        // receiver.
        LocationInfo info = new LocationInfo("0","0","暂时无法获取地址,请刷新再试");
        info.setType("定位失败");
        this.publishResult(info,false);

    }

    public void stopProvider() {
        if (this.provider != null) {
            this.provider.stopLocation();
        }

    }

    public void setLogEnabled(boolean enabled) {
        synchronized(this.loggerLock) {
            if (this.logger != null) {
                this.logger.setLogEnabled(enabled);
            }

        }
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setLocating(boolean locating) {
        this.locating = locating;
    }

    public void setLastLocation(LocationInfo lastLocation) {
        this.lastLocation = lastLocation;
    }

    /**
     * With a null context nothing changes; otherwise the provider is stored, and it is initialised
     * only when both it and the application context are non-null.
     */
    public void init(Context context, LocationProvider locationProvider) {
        if (context != null) {
            this.provider=locationProvider;
            Context ctx = context.getApplicationContext();
            if (ctx != null && locationProvider!=null) {
                locationProvider.init(ctx,this);
            }

        }
    }

    public void setLogger(LogListener logger) {
        synchronized(this.loggerLock) {
            this.logger = logger;
        }

    }

    public void setReceiver(LocationReceiver receiver) {
        synchronized (this.receiverLock){
            this.receiver = receiver;
        }
    }

    public void logEvent(String tag, String msg) {
        synchronized(this.loggerLock){
            if (this.logger != null) {
                this.logger.logWithTag(tag, msg);
            }
        }
    }


    @Override
    public void log(String msg) {
        synchronized(this.loggerLock){
            if (this.logger != null) {
                this.logger.log(msg);
            }
        }
    }

    public void clearLogger() {
        synchronized(this.loggerLock) {
            if (this.logger != null) {
                this.logger.flush();
            }

        }
    }

    public void flushLog() {
        synchronized(this.loggerLock){
            if (this.logger != null) {
                this.logger.reset();
            }
        }
    }

    @Override
    public boolean useDeviceSensors() {
        // Becomes true only after setInitialized(true).
        return initialized;
    }

    /**
     * 持续定位时是true,单次定位时是false
     */
    @Override
    public boolean isContinuous() {
        return locating;
    }
}
