/*
 * Reads the SIM subscriber id for the login answer, turning a missing value or any exception, such
 * as a denied permission, into an empty string.
 */
package com.ck.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceUtil {

	/**
	 * The subscriber id, or "" when there is none or it may not be read.
	 */
	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}
}
