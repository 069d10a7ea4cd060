/*
 * Process-wide singleton holding the application, the current activity, the settings read from
 * assets, and the game's listener and lifecycle callback. CKApplication must call
 * onAppAttachBaseContext first, since every settings getter dereferences sdkParams. MainActivity
 * then calls init, which records the activity and starts the carrier's SDK. Results from carrier
 * code come back through onInitResult, onResult and onPayResult and reach the listener only when
 * one is set. onPause and onResume pass on to the activity callback the same way.
 */
package com.ck.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * CKSDK核心: 保存应用、当前界面、配置和回调, 按运营商初始化计费sdk
 */
public class CKSDK {

	private static final String TAG = "CKSDK";
	private static CKSDK instance;

	private Application application;
	private Activity context;
	private SDKParams sdkParams;
	private ICKSDKListener listener;
	private ActivityCallbackAdapter activityCallback;

	private CKSDK() {
	}

	public static CKSDK getInstance() {
		if (instance == null) {
			instance = new CKSDK();
		}
		return instance;
	}

	/**
	 * Called when the application attaches. The settings of assets/ck_config.properties are read
	 * once and kept for the life of the process.
	 */
	public void onAppAttachBaseContext(Application application) {
		this.application = application;
		// The first settings are kept; a later attach only replaces the stored application.
		if (sdkParams != null) {
			return;
		}
		Properties props = new Properties();
		try {
			InputStream in = application.getAssets().open("ck_config.properties");
			props.load(in);
			in.close();
		} catch (Exception e) {
			Log.e(TAG, "load ck_config.properties failed", e);
		}
		// Built even when reading failed, so the getters still work afterwards and return null or
		// 0 for keys that were not loaded.
		sdkParams = new SDKParams(props);
	}

	/**
	 * 初始化运营商sdk
	 */
	public void init(Activity activity) {
		this.context = activity;
		String carriers = getCarriersSubfix();
		// Any other carrier value, including a missing one, starts no carrier SDK here.
		if ("CMCC_MM".equals(carriers)) {
			CMSDK.getInstance().initSDK(activity, sdkParams);
		} else if ("XiaoMi".equals(carriers)) {
			new XiaoMiUser(activity);
		}
	}

	public Application getApplication() {
		return application;
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public String getCarriersSubfix() {
		// Null when the key is absent; callers compare with "XiaoMi".equals(...), so null simply
		// falls through to their other branch.
		return sdkParams.getString("Carriers");
	}

	public int getCurrChannel() {
		// 0 when Channel is missing or not a number.
		return sdkParams.getInt("Channel");
	}

	public void setSDKListener(ICKSDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void onInitResult(InitResult result) {
		if (listener != null) {
			listener.onInitResult(result);
		}
	}

	public void onResult(int code, String msg) {
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onPayResult(PayResult result) {
		if (listener != null) {
			listener.onPayResult(result);
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}
}
