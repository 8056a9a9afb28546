/*
 * Reports network state for an Android Context by asking the ConnectivityManager taken from its
 * application context. The three availability checks return true only when the queried NetworkInfo
 * exists and reports isAvailable; a null context, manager or info gives false. getNetworkType
 * instead needs a connected active network and maps it to "WIFI", "2G", "3G", "4G", the raw
 * subtype name or an empty string, logging the result through DebugLog. No state is kept between
 * calls.
 */
package com.lorsavio.lib.tool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lorsavio.utils.DebugLog;

/**
 * 判断网络是否可用：MOBILE、WIFI
 */
public abstract class NetworkUtils {

	/**
	 * Same result as the active-network check, with no extra logic.
	 */
	public static boolean isNetworkAvailable(Context ctx){
		return isActiveNetworkAvailable(ctx);
	}

	/**
	 * Looks at whichever network is currently active, so the answer can be true for either Wi-Fi
	 * or mobile.
	 */
	public static boolean isActiveNetworkAvailable(Context ctx){
		boolean result = false;
		if (null != ctx) {
			ConnectivityManager connMgr = (ConnectivityManager) ctx.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == connMgr) {
				result = false;
			} else {
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (null != networkInfo) {
					result = networkInfo.isAvailable();
				} else {
					result = false;
				}
			}
		} else {
			result = false;
		}
		return result;
	}
	
	public static boolean isWifiAvailable(Context ctx){
		boolean result = false;
		if (null!=ctx){
			ConnectivityManager connMgr = (ConnectivityManager) ctx.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == connMgr) {
				result = false;
			} else {
				// Asks about Wi-Fi by type, so this can be true even when another network is the
				// active one.
				NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (null != networkInfo) {
					result = networkInfo.isAvailable();
				} else {
					result = false;
				}
			}
		}else{
			result = false;
		}
		return result;
	}
	
	public static boolean isMobileNetworkAvailable(Context ctx){
		boolean result = false;
		if (null != ctx) {
			ConnectivityManager connMgr = (ConnectivityManager) ctx.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == connMgr) {
				result = false;
			} else {
				// Same shape as the Wi-Fi check but queries the mobile network type.
				NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (null != networkInfo) {
					result = networkInfo.isAvailable();
				} else {
					result = false;
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * 获取网络类型
	 */
	public static String getNetworkType(Context context){
		// Stays empty when there is no connected active network or its type is neither Wi-Fi nor
		// mobile.
		String strNetworkType="";
		ConnectivityManager connectivityManager = (ConnectivityManager)
				context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
		if(networkInfo!=null&& networkInfo.isConnected()){
			if(networkInfo.getType()==ConnectivityManager.TYPE_WIFI){
				strNetworkType ="WIFI";
				DebugLog.debug("CheckNetState","Network Type : " + strNetworkType);
				return strNetworkType;
			}else if (networkInfo.getType()==ConnectivityManager.TYPE_MOBILE){
				String _strSubTypeName = networkInfo.getSubtypeName();
				DebugLog.debug("CheckNetState", "Network getSubtypeName : " + _strSubTypeName);
				int networkType = networkInfo.getSubtype();
				switch (networkType){
					// These 2G subtypes return at once, so the subtype log after the switch is
					// skipped for them.
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						strNetworkType = "2G";
						DebugLog.debug("CheckNetState","Network Type : " + strNetworkType);
						return strNetworkType;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						strNetworkType = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						strNetworkType = "4G";
						break;
					// Unlisted subtypes fall back to the name: "WCDMA" gives "3G", while a name
					// such as "NR" is returned unchanged.
					default:
						// 三种3G制式
						if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
								|| _strSubTypeName.equalsIgnoreCase("WCDMA")
								|| _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
							strNetworkType = "3G";
						} else {
							strNetworkType = _strSubTypeName;
						}
						break;
				}
				DebugLog.debug("CheckNetState", "Network getSubtype : " + Integer.valueOf(networkType).toString());
			}
		}

		// Reached for 3G, 4G, name fallbacks and the empty case; Wi-Fi and 2G have already
		// returned.
		DebugLog.debug("CheckNetState","Network Type : " + strNetworkType);
		return strNetworkType;
	}
}
