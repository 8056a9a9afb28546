/*
 * Adapts the SDK's LocationClient to LocationProvider. init must run before startLocation, because
 * startLocation uses client without a null check. startLocation sets the options, and the callback
 * decides whether updates are continuous or a single fix. The requesting flag marks an active
 * request: a repeated single request is merged, and a repeated continuous request republishes the
 * last result. The inner listener clears the flag after a single fix and forwards every result to
 * the callback. Static helpers turn SDK result codes into messages, labels and numeric source
 * types.
 */
package com.lorsavio.locate.support;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.lorsavio.locate.bean.LocationInfo;

public class BDLocatable implements LocationProvider {

	public LocationCallback callback;
	public LocationClient client;
	public MyLocationListener locationListener;
	public boolean requesting = false;

	public BDLocatable() {
		this.locationListener = new MyLocationListener();
	}

	@Override
	public void init(Context context, LocationCallback callback) {
		this.callback = callback;
		this.client = new LocationClient(context);
		this.client.registerLocationListener(this.locationListener);
	}

	@Override
	public boolean isClientReady() {
		return this.client != null;
	}

	@Override
	public void startLocation() {
		// A null callback always gives a single request.
		boolean continuous = this.callback == null ? false : this.callback.isContinuous();
		LocationMode tempMode = LocationMode.Hight_Accuracy;
		if (this.callback != null && this.callback.useDeviceSensors())
			tempMode = LocationMode.Device_Sensors;
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 是否打开GPS
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType("gcj02");// 设置返回的定位结果坐标系
		// Wi-Fi cache timeout of 5 * 60 * 1000 = 300000 ms.
		option.setWifiCacheTimeOut(5 * 60 * 1000);
		
		if (continuous) {
			// Unlike the single branch, the options are set and the client is started whether or
			// not a request is already running.
			if (!this.requesting) {
				log("开启百度持续定位请求");
				this.requesting = true;
			} else {
				log("百度持续定位中，直接返回上次定位结果");
				LocationInfo info = this.callback == null ? null : this.callback
						.getLastLocation();
				// Publishes with true for a cached result, while the listener publishes fresh
				// results with false.
				if (info != null) {
					if (this.callback != null)
						this.callback.publishResult(info, true);
				}
			}
			// The callback's interval is cast to int milliseconds for setScanSpan.
			int span = this.callback == null ? 60000 : (int) this.callback
					.getInterval();
			option.setScanSpan(span);// 设置发起定位请求的间隔时间，单位毫秒
			this.client.setLocOption(option);
			this.client.start();
		} else {
			if (!this.requesting) {
				this.log("开启百度单次定位请求");
				this.requesting = true;

				option.setOnceLocation(true);// 仅定位一次

				// The timeout is scheduled before start so that it also covers a fix that never
				// arrives.
				if (this.callback != null) {
					this.callback.scheduleTimeout();
				}
				this.client.setLocOption(option);
				this.client.start();
			} else {
				this.log("百度单次定位中，定位结果将合并发布");
			}
		}

	}

	@Override
	public void stopLocation() {
		// The flag is cleared even when init never ran, so the next start is treated as a new
		// request.
		this.requesting = false;
		if (this.client != null) {
			this.client.stop();
			this.log("百度定位api关闭");
		}
	}

	public static String describeResultCode(int code, String location) {
		String message;
		switch (code) {
		case BDLocation.TypeGpsLocation: // GPS定位成功
			message = "GPS定位成功";
			break;
		case BDLocation.TypeNetWorkLocation: // 网络定位成功
			message = "网络定位成功";
			break;
		case BDLocation.TypeOffLineLocation://离线定位结果                      
			message = "离线定位结果" ;
			break;
		case 62:
			message = "无法获取有效定位依据，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位";
			break;
		case 63:
			message = "没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位";
			break;
		case 167:
			message = "请您检查是否禁用获取位置信息权限，尝试重新请求定位";
			break;
		case 67: //离线定位失败
			// Only code 67 appends the caller's location text to its message.
			message = "离线定位失败" +location;
			break;
		case 505:
			message = "AK不存在或者非法";
			break;
		case 162://请求串密文解析失败
			message = "请求串密文解析失败" ;
			break;

			
		default:
			message = "未知的错误码:" + code;
			break;
		}

		return message;
	}

	public static String describeLocationType(int code) {
		// Any code other than the three success types keeps the failure label.
		String type = "定位失败";
		switch (code) {
		case BDLocation.TypeGpsLocation: // GPS定位成功
			type = "GPS定位";
			break;
		case BDLocation.TypeNetWorkLocation: // 网络定位成功
			type = "网络定位";
			break;
		case BDLocation.TypeOffLineLocation://离线定位结果                              
			type = "离线定位";
			break;
		default:
			break;
		}

		return type;
	}

	public static int codeToSourceType(int code) {
		int type;
		// GPS maps to 1, the listed failure codes to 0, offline to 9, and network or any unknown
		// code to 5.
		switch (code) {
		case BDLocation.TypeGpsLocation: // GPS定位成功
			type = 1;
			break;
		//以下返回码表示定位失败
		case 62:
		case 63:
		case 67:
		case 162:
		case 167:
		case 505:
			type = 0;
			break;	
		case BDLocation.TypeOffLineLocation://离线定位结果                              
			type = 9;
			break;
		case BDLocation.TypeNetWorkLocation: // 网络定位成功
		default:
			type = 5;
			break;
		}

		return type;
	}

	private void log(String content) {
		if (this.callback != null)
			this.callback.log(content);
	}

	public class MyLocationListener extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			BDLocatable.this.log("BDLocatable onReceiveLocation:" +JSON.toJSONString( location));
			// A result ends the request when there is no callback or the callback is not
			// continuous.
			boolean done = BDLocatable.this.callback == null ? true
					: !BDLocatable.this.callback.isContinuous();
			if (done) {
				BDLocatable.this.requesting = false;
				if (BDLocatable.this.callback != null)
					BDLocatable.this.callback.stopLocating();
			}

			if (BDLocatable.this.callback != null) {
				LocationInfo info = new LocationInfo(location, 12);
				BDLocatable.this.callback.publishResult(info,false);
			}
		}
	}

	
	
}
