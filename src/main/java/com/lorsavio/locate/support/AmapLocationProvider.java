/*
 * Adapts the AMap location client to the LocationProvider contract and reports each fix back
 * through a LocationCallback. init stores the callback, accepts the privacy terms, builds the
 * client and registers this object as its listener. startLocation then reads the continuous,
 * sensor and interval settings from the callback, configures the options and starts the client.
 * The started flag is shared by startLocation, stopLocation and onLocationChanged: it stops a
 * second single request from starting another run, and in continuous mode it makes repeat calls
 * republish the last stored location first. Static helpers map AMap location types and error codes
 * to text or to other codes.
 */
package com.lorsavio.locate.support;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorsavio.locate.bean.LocationInfo;

public class AmapLocationProvider implements LocationProvider,AMapLocationListener {
    public AMapLocationClient client;
    /**
     * Set true when a request is issued; cleared by stopLocation and by a single-mode result in
     * onLocationChanged.
     */
    public boolean started = false;
    /**
     * Stays null until init runs, so every use below checks it first.
     */
    public LocationCallback callback;

    /**
     * Messages are dropped while no callback is set.
     */
    private void log(String msg){
        if(callback!=null){
            callback.log(msg);
        }
    }

    /**
     * 同意用户协议后，更新隐私权政策信息
     */
    public static void updatePrivacy(Context ctx) {
        // Both calls pass true, marking the privacy prompt as shown and agreed; init runs this
        // before it constructs the client.
        AMapLocationClient.updatePrivacyShow(ctx, true, true);
        AMapLocationClient.updatePrivacyAgree(ctx, true);
    }

    /**
     * 根据定位类型获取中文解释
     */
    public static String getLocationTypeName(int locationType) {
        // Cases 6, 7 and 9–16 fall through to default, so any unlisted type, such as 3 or 17, also
        // gives the base-station text.
        switch (locationType) {
            case 0:
                return "定位失败";
            case 1:
                return "GPS定位";
            case 2:
            case 4:
                return "缓存定位";
            case 5:
                return "Wifi定位";
            case 8:
                return "离线定位";
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            default:
                return "基站定位";
        }
    }


    /**
     * 将高德定位类型转换为对应的类型编码
     */
    public static int toErrorCode(int locationType) {
        // Follows getLocationTypeName case for case: type 2 or 4 gives 7, type 5 gives 3, type 8
        // gives 9, and any other unlisted type gives 5.
        switch (locationType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
            case 4:
                return 7;
            case 5:
                return 3;
            case 8:
                return 9;
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            default:
                return 5;
        }
    }

    /**
     * 根据错误码获取相应的指示字符串
     */
    public static String getErrorMessage(int errorCode, String errinfo) {
        // Only codes 6 and 8 append errinfo; code 17 and any other unlisted code fall through to
        // the closing text, for example 17 gives "未知的错误码:17".
        switch (errorCode) {
            case -1:
                return "网络异常，定位请求超时";
            case 0:
                return "定位成功";
            case 1:
                return "一些重要参数为空，如context";
            case 2:
                return "定位失败，由于仅扫描到单个wifi，且没有基站信息。";
            case 3:
                return "获取到的请求参数为空，可能获取过程中出现异常。";
            case 4:
                return "请求服务器过程中的异常，多为网络情况差，链路不通导致";
            case 5:
                return "请求被恶意劫持，定位结果解析失败。";
            case 6:
                return "定位服务返回定位失败:" + errinfo;
            case 7:
                return "KEY鉴权失败。";
            case 8:
                return "定位服务发生异常:" + errinfo;
            case 9:
                return "定位初始化时出现异常。";
            case 10:
                return "定位客户端启动失败。";
            case 11:
                return "定位时的基站信息错误。";
            case 12:
                return "缺少定位权限。";
            case 13:
                return "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用。";
            case 14:
                return "GPS定位失败，由于设备当前GPS状态差。";
            case 15:
                return "定位结果被模拟导致定位失败。";
            case 16:
                return "当前POI检索条件、行政区划检索条件下，无可用地理围栏。";
            case 18:
                return "定位失败，由于手机WIFI功能被关闭同时设置为飞行模式。";
            case 19:
                return "定位失败，由于手机没插sim卡且WIFI功能被关闭。";
        }

        return "未知的错误码:" + errorCode;
    }

    @Override
    public void stopLocation(){
        // Cleared even when client is null, so the next startLocation is treated as a fresh
        // request.
        started = false;
        if(client!=null){
            client.stopLocation();
            log("高德定位api关闭");
        }
    }

    @Override
    public void init(Context ctx,LocationCallback cb) {
        this.callback = cb;
        // Failures here are only printed and logged; if construction throws, client stays null and
        // isClientReady reports false.
        try {
            updatePrivacy(ctx);
            client = new AMapLocationClient(ctx);
            client.setLocationListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            log("AMapLocationClient初始化失败:" + e.toString());
        }
    }

    @Override
    public boolean isClientReady() {
        return client!=null;
    }

    @Override
    public void startLocation(){
        // The mode is read from the callback on every call; with no callback the request is
        // single-shot.
        boolean continuos = callback==null?false:callback.isContinuous();
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Sensor-only mode is used only when the callback asks for it; otherwise high-accuracy
        // mode is used.
        option.setLocationMode(callback!=null && callback.useDeviceSensors() ? AMapLocationClientOption.AMapLocationMode.Device_Sensors
                : AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        if(continuos){
            if(!started){
                log("开启高德持续定位请求");
                started = true;
            }else{
                log("高德持续定位中，直接返回上次定位结果");
                LocationInfo last = callback==null?null:callback.getLastLocation();
                if(last!=null && callback!=null){
                    callback.publishResult(last,true);
                }
            }
            // Without a callback the interval defaults to 60000 ms.
            option.setInterval(callback==null?60*1000L:callback.getInterval());
            if(client!=null){
                client.setLocationOption(option);
                client.startLocation();
            }else{
                log("AMapLocationClient初始化失败:locationClient==null");
            }
        }else{
            if(!started){
                log("开启高德单次定位请求");
                started = true;
                // A single request asks for one fix, allows cached results and requests a Wi-Fi
                // scan.
                option.setOnceLocation(true);
                option.setLocationCacheEnable(true);
                option.setWifiScan(true);
                if(callback!=null){
                    // The timeout is scheduled before the client starts, so it is still pending
                    // when the client is null.
                    callback.scheduleTimeout();
                }

                if(client!=null){
                    client.setLocationOption(option);
                    client.startLocation();
                }else{
                    log("AMapLocationClient初始化失败:locationClient==null");
                }
            }else{
                // While a single request is pending nothing new starts; whoever is waiting
                // receives the pending result when it is published.
                log("高德单次定位中，定位结果将合并发布");
            }


        }
    }



    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        log("AmapLocatable onLocationChanged:"+ JSON.toJSONString(amapLocation));
        boolean continuos = callback==null?false:callback.isContinuous();
        // In single mode a result ends the request: started is cleared and the callback is asked
        // to stop before the result is published.
        if(!continuos){
            started = false;
            if(callback!=null){
                callback.stopLocating();
            }
        }
        if(callback!=null) {
            LocationInfo locationInfo = new LocationInfo(amapLocation,12);
            // Passing false marks this as a fresh fix, so the callback may store it as the last
            // location.
            callback.publishResult(locationInfo, false);
        }

    }
}
