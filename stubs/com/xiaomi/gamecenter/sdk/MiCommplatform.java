package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

import java.util.UUID;

/**
 * Stand-in for Xiaomi game centre's sign-in and billing (no registry serves the SDK). Login
 * succeeds once Init has been given an app id; offline payments answer unpaid (-18003) unless a
 * test's own call to setPayCode has chosen another code.
 */
public class MiCommplatform {

	public static final int LOGIN_FAILED = -102;
	public static final int UNPAID = -18003;

	private static MiCommplatform instance;
	private static MiAppInfo appInfo;
	private static int payCode = UNPAID;

	public static void Init(Context context, MiAppInfo info) {
		appInfo = info;
	}

	public static MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	/** For tests: the code that the next offline payments answer with. */
	public static void setPayCode(int code) {
		payCode = code;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		if (appInfo == null || TextUtils.isEmpty(appInfo.getAppId())) {
			listener.finishLoginProcess(LOGIN_FAILED, null);
			return;
		}
		long uid = Math.abs((long) (appInfo.getAppId() + activity.getPackageName()).hashCode());
		listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
	}

	public void miUniPayOffline(Activity activity, MiBuyInfoOffline buyInfo, OnPayProcessListener listener)
			throws RemoteException {
		Log.i("MiCommplatform", "pay " + buyInfo.getProductCode() + " x" + buyInfo.getCount());
		listener.finishPayProcess(payCode);
	}
}
