package com.lorsavio.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识
 *
 * The device's id as the server knows it: Android's ANDROID_ID, else the id of this installation,
 * else a random one.
 */
public abstract class DeviceIdUtil {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			id = InstallationId.getInstallationId(context);
		}
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
		}
		return id;
	}

	public static String getDeviceCode(Context context) {
		return getDeviceId(context);
	}
}
