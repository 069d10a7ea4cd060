/*
 * Thin wrappers over info-level logging; iT accepts any object and logs its string form, "null"
 * for null.
 */
package com.ck.sdk.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void iT(String tag, Object msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
