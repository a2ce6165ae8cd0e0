/*
 * Returns the device ID that TelephonyManager reports, found through the given Context's system
 * services.
 */
package com.solritra.wordsi.core;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class SysInfo {
	/**
	 * 设备IMEI
	 */
	public static String getIMEI(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}
}
